package ts.tables.metatable;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import core.util.TsProperties;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table0.ConfigurableTableOwner;
import ts.tables.table0.SortableTableModel;
import ts.tables.table0.tablecellrenderer0.DefaultTableRenderer;

/**
 * A table built from a table definition text: buildTable gets the attributes from
 * createTableAttributes, and shows a ConfiguredTable in this panel. The rows come from
 * createCollection and populateTableLine when the command REFRESH (doAction) brings the context
 * infos; a double-click runs the double-click command through doAction.
 */
public abstract class MetaTable extends JPanel {
	private ConfigurableTableOwner tableOwner;
	private BasicTableAttributes tableAttributes;
	private Class rowClass;
	private String doubleClickCommand;
	private Map contextInfos = new HashMap();
	private boolean columnConfigEnabled = true;
	private boolean filterEnabled = true;
	private boolean resetMenuEnabled = true;

	public MetaTable() {
		super(new BorderLayout());
	}

	public abstract BasicTableAttributes createTableAttributes(String tableDefinition);

	public abstract Object[] createTableStructure(BasicTableAttributes attributes);

	public abstract void applyRenderer(BasicTableAttributes attributes);

	public abstract Collection createCollection(Map contextInfos);

	/**
	 * The values of one row object: {raw values, shown texts}; the table holds the raw ones.
	 */
	public abstract Vector[] populateTableLine(Object rowObject, int recNr);

	public abstract void applyCustomTable(Object tableModel);

	public abstract void sizeCustom();

	/**
	 * Builds the table from the definition text; false when it gives no attributes.
	 */
	public boolean buildTable(String tableDefinition) {
		BasicTableAttributes attributes = createTableAttributes(tableDefinition);
		if (attributes == null) {
			return false;
		}
		int count = attributes.getColumnCount();
		String[] names = new String[count];
		Class[] classes = new Class[count];
		for (int col = 0; col < count; col++) {
			names[col] = attributes.getColumnTitle(col);
			classes[col] = attributes.getColumnClass(-1, col, Object.class);
		}
		createTableStructure(attributes);
		applyRenderer(attributes);
		ConfigurableTableOwner owner = new ConfigurableTableOwner(names, attributes, classes, new DefaultTableRenderer()) {
			public void handleDoubleClick(MouseEvent evt) {
				if (doubleClickCommand != null) {
					doAction(doubleClickCommand, new HashMap());
				}
			}
		};
		owner.initialize();
		if (tableOwner != null) {
			remove(tableOwner);
		}
		tableOwner = owner;
		tableAttributes = attributes;
		add(owner, BorderLayout.CENTER);
		revalidate();
		return true;
	}

	public ConfigurableTableOwner getTableOwner() {
		return tableOwner;
	}

	public BasicTableAttributes getTableAttributes() {
		return tableAttributes;
	}

	/**
	 * Fills the table with the rows of createCollection for the last context infos.
	 */
	public void refreshTable() {
		if (tableOwner == null) {
			return;
		}
		Collection rows = createCollection(contextInfos);
		SortableTableModel model = tableOwner.getTableModel();
		Vector data = model.getDataVector();
		data.clear();
		int recNr = 0;
		for (Object row : rows != null ? rows : new Vector()) {
			Vector[] line = populateTableLine(row, recNr++);
			if (line != null && line.length > 0) {
				data.add(line[0]);
			}
		}
		model.fireTableDataChanged();
		applyCustomTable(model);
		sizeCustom();
		tableOwner.refresh();
	}

	/**
	 * REFRESH keeps the given context infos and fills the table; other commands are left to
	 * subclasses (false).
	 */
	public boolean doAction(String key, Map data) {
		if ("REFRESH".equalsIgnoreCase(key)) {
			if (data != null) {
				contextInfos = data;
			}
			refreshTable();
			return true;
		}
		return false;
	}

	/**
	 * The index column's object of the selected row, if it is of the row class; else null.
	 */
	public Object getSelectedObject() {
		JTable table = tableOwner != null ? tableOwner.getTable() : null;
		int col = tableAttributes != null ? tableAttributes.getIndexColumn() : -1;
		int row = table != null ? table.getSelectedRow() : -1;
		if (row < 0 || col < 0) {
			return null;
		}
		Object value = table.getModel().getValueAt(table.convertRowIndexToModel(row), col);
		return rowClass == null || rowClass.isInstance(value) ? value : null;
	}

	/**
	 * The column widths, keys WIDTH.<model column>.
	 */
	public TsProperties getIniContext() {
		TsProperties p = new TsProperties();
		JTable table = tableOwner != null ? tableOwner.getTable() : null;
		for (int col = 0; table != null && col < table.getColumnCount(); col++) {
			TableColumn tc = table.getColumnModel().getColumn(col);
			p.setInt("WIDTH." + tc.getModelIndex(), tc.getWidth());
		}
		return p;
	}

	public void setIniContext(TsProperties p) {
		JTable table = tableOwner != null ? tableOwner.getTable() : null;
		for (int col = 0; p != null && table != null && col < table.getColumnCount(); col++) {
			TableColumn tc = table.getColumnModel().getColumn(col);
			int width = p.getProperty("WIDTH." + tc.getModelIndex(), -1);
			if (width > 0) {
				tc.setPreferredWidth(width);
			}
		}
	}

	public void setRowClass(Class rowClass) {
		this.rowClass = rowClass;
	}

	public void setDoubleClickCommand(String command) {
		doubleClickCommand = command;
	}

	public void setColumnConfigEnabled(boolean enabled) {
		columnConfigEnabled = enabled;
	}

	public void setFilterEnabled(boolean enabled) {
		filterEnabled = enabled;
	}

	public void setResetMenuEnabled(boolean enabled) {
		resetMenuEnabled = enabled;
	}
}
