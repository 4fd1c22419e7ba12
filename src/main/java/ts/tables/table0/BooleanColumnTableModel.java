/*
 * DefaultTableModel in which only model column 1 is editable and is typed as Boolean, so a JTable
 * picks its Boolean editor there. Every other column is read-only and keeps DefaultTableModel's
 * column class.
 */
package ts.tables.table0;

import javax.swing.table.DefaultTableModel;

class BooleanColumnTableModel extends DefaultTableModel {
	final TableOwner owner;

	public BooleanColumnTableModel(TableOwner tableOwner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		owner = tableOwner;
	}

	public BooleanColumnTableModel(TableOwner tableOwner, Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
		owner = tableOwner;
	}

	public boolean isCellEditable(int row, int column) {
		return (column == 1 ? true : false);
	} // isCellEditable

	public Class getColumnClass(int col) {
		if (col == 1) {
			return Boolean.class;
		}
		return super.getColumnClass(col);
	} // getColumnClass

} // BooleanColumnTableModel
