package ts.tables.table0;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Controller of a BaseTable and the panel that shows it: creates the SortableTableModel, the table
 * and its scroll pane, sorts by a header click (HeaderMouseHandler), fits the column widths on a
 * right click on the header and receives the table's double-clicks (DoubleClickHandler).
 */
public class TableController extends JPanel {
	/**
	 * Painted by ExtraSpaceTableHeader right of the last column: an empty header cell.
	 */
	static final JComponent headerFiller = createHeaderFiller();

	/**
	 * Direction of the last sort; HeaderMouseHandler sorts the other way on the next click.
	 */
	boolean sortAscending;

	/**
	 * The component that shows the table (its scroll pane); BaseTable repaints it too.
	 */
	Component view;

	protected String[] columnNames;
	protected boolean sortable;
	protected SortableTableModel tableModel;
	protected BaseTable table;
	protected JScrollPane scrollPane;
	private int sortColumn = -1;

	public TableController(String[] columnNames, boolean sortable) {
		super(new BorderLayout());
		this.columnNames = columnNames;
		this.sortable = sortable;
	}

	private static JComponent createHeaderFiller() {
		JLabel filler = new JLabel();
		filler.setOpaque(true);
		filler.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return filler;
	}

	protected SortableTableModel createTableModel() {
		return new SortableTableModel();
	}

	protected BaseTable createBaseTable(SortableTableModel model) {
		return new BaseTable(this, model);
	}

	/**
	 * Creates model, table and scroll pane; a second call does nothing.
	 */
	public void initialize() {
		if (table != null) {
			return;
		}
		tableModel = createTableModel();
		tableModel.setColumnIdentifiers(columnNames);
		tableModel.setSorted(sortable);
		table = createBaseTable(tableModel);
		tableModel.setTable(table);
		JTableHeader header = table.getTableHeader();
		header.addMouseListener(new HeaderMouseHandler(this, header, null));
		scrollPane = new JScrollPane(table);
		view = scrollPane;
		add(scrollPane, BorderLayout.CENTER);
	}

	public JTable getTable() {
		return table;
	}

	public SortableTableModel getTableModel() {
		return tableModel;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Sorts the rows by the model column; nothing happens when the table is not sortable.
	 */
	public void sortByColumn(int column, boolean ascending) {
		if (tableModel == null || !tableModel.isSorted()) {
			return;
		}
		CellFormatter.stopEditing(table);
		sortColumn = column;
		sortAscending = ascending;
		tableModel.sortRows(new int[] { column }, new boolean[] { ascending });
		tableModel.fireTableDataChanged();
	}

	/**
	 * Shows the model's rows anew, in the order of the last sort.
	 */
	public void refresh() {
		if (table == null) {
			return;
		}
		if (sortColumn > -1 && sortColumn < tableModel.getColumnCount()) {
			sortByColumn(sortColumn, sortAscending);
		}
		table.revalidate();
		table.repaint();
	}

	/**
	 * A right click on the header always fits the column widths.
	 */
	public boolean isAutoResizeEnabled() {
		return true;
	}

	/**
	 * Gives each column the width of its widest text, header included.
	 */
	public void autoResizeColumns() {
		if (table == null) {
			return;
		}
		for (int col = 0; col < table.getColumnCount(); col++) {
			int width = ColumnWidthUtil.getInstance().getPreferredWidth(table, col, true);
			table.getColumnModel().getColumn(col).setPreferredWidth(width + 4);
		}
	}

	/**
	 * Called by the table on a plain left double-click; subclasses act on it.
	 */
	public void handleDoubleClick(MouseEvent evt) {
	}
}
