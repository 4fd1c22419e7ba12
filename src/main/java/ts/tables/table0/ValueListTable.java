/*
 * JTable that collects the value in column 0 of each row into a list, which is empty for an empty
 * table.
 */
package ts.tables.table0;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class ValueListTable extends JTable {
	final TableOwner owner;

	public ValueListTable(TableOwner tableOwner) {
		super();
		owner = tableOwner;
	}

	public ArrayList getFirstColumnValues() {
		ArrayList list = new ArrayList();
		int count = getRowCount();
		// The cast throws ClassCastException for any model that is not a DefaultTableModel. The
		// row count comes from the table, but values are read from the model by the same index,
		// with no view-to-model conversion.
		DefaultTableModel model = (DefaultTableModel) getModel();
		int col = 0;
		Object value;
		for (int row = 0; row < count; row++) {
			value = model.getValueAt(row, col);
			list.add(value);
		}
		return list;
	} // getFirstColumnValues
}
