/*
 * Column model that, in next-column mode, hides the right-hand 5 pixels of the columns from hit
 * tests. With a total width of 300, any x of 296 or more returns -1, while 295 still finds the
 * last column.
 */
package ts.tables.table0;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

class LimitedColumnModel extends DefaultTableColumnModel {
	final BaseTable table;

	LimitedColumnModel(BaseTable baseTable) {
		super();
		table = baseTable;
	}

	/**
	 * handle last column correctly for AUTO_RESIZE_NEXT_COLUMN
	 *
	 */
	public int getColumnIndexAtX(int xPos) {
		if (table.getAutoResizeMode() == JTable.AUTO_RESIZE_NEXT_COLUMN && xPos > getTotalColumnWidth() - 5)
			return -1;
		return super.getColumnIndexAtX(xPos);
	} // getColumnIndexAtX

} // LimitedColumnModel
