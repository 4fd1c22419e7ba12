package ts.tables.tablerowfilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The list of filters in the filter editor: a one-column table whose rows hold one TableRowFilter
 * each, shown by its name. Selecting a filter loads it into the editor's filter rows.
 */
class FilterTablePanel extends JPanel implements ListSelectionListener {

	final FilterEditorPanel owner;

	private final DefaultTableModel tableModel;

	private final JTable table;

	FilterTablePanel(FilterEditorPanel owner) {
		super(new BorderLayout());
		this.owner = owner;
		tableModel = new DefaultTableModel(new Vector(), columnNames()) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(new Dimension(180, 150));
		table.getSelectionModel().addListSelectionListener(this);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private static Vector columnNames() {
		Vector names = new Vector();
		names.add(Messages.instance().Get("&Filter"));
		return names;
	}

	JTable getTable() {
		return table;
	}

	DefaultTableModel getTableModel() {
		return tableModel;
	}

	/** The rows are vectors holding one filter each. */
	void setFilters(Vector rows) {
		tableModel.setDataVector(rows, columnNames());
	}

	int getSelectedRowIndex() {
		return table.getSelectedRow();
	}

	/** The selected filter, or null. */
	TableRowFilter getSelectedFilter() {
		int row = table.getSelectedRow();
		return row < 0 ? null : (TableRowFilter) tableModel.getValueAt(row, 0);
	}

	void selectRow(int row) {
		if (row < table.getRowCount()) {
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting())
			owner.loadFilter(getSelectedFilter());
	}
}
