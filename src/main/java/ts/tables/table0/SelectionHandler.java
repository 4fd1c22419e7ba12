package ts.tables.table0;

import javax.swing.JTable;

/**
 * Selects the view row of a model row of a sorted SortableTableModel.
 */
class SelectionHandler {
	final SortableTableModel model;
	private JTable table;

	SelectionHandler(SortableTableModel sortableTableModel) {
		model = sortableTableModel;
	}

	void setTable(JTable table) {
		this.table = table;
	}

	void setRowSelected(int modelRow, boolean select) {
		int viewRow = model.viewIndexOf(modelRow);
		if (table == null || viewRow < 0) {
			return;
		}
		if (select) {
			table.addRowSelectionInterval(viewRow, viewRow);
		} else {
			table.removeRowSelectionInterval(viewRow, viewRow);
		}
	}
}
