/*
 * JTable whose view column 1 is drawn by an ArrowIconRenderer and every other column by JTable's
 * class-based renderer. With BooleanColumnTableModel, column 1 shows arrows while JTable's Boolean
 * editor edits it.
 */
package ts.tables.table0;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class BooleanColumnTable extends JTable {
	final TableOwner owner;

	private TableCellRenderer arrowRenderer;

	public BooleanColumnTable(TableOwner tableOwner) {
		super();
		owner = tableOwner;
		arrowRenderer = //
		new ArrowIconRenderer(owner);
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		// This tests the view index, so after columns are moved the arrow renderer follows the
		// position, not the model column.
		if (column == 1) {
			return arrowRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		return super.getCellEditor(row, column);
	}
}
