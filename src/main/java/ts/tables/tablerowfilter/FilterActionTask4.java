/*
 * Runs one filter pass for a panel. It marks the panel busy, clears the previous filter, collects
 * the rows matching the value in the given table and stores them. It then clears the busy state
 * and the panel's activeTask reference, in that order.
 */
package ts.tables.tablerowfilter;

import javax.swing.JTable;

class FilterActionTask4 implements Runnable {

	final JTable table;
	final Object value;
	final TableRowFilterPanel panel;

	FilterActionTask4(TableRowFilterPanel panel, JTable table, Object value) {
		this.panel = panel;
		this.table = table;
		this.value = value;
	}

	@Override
	public void run() {
		System.out.println("-----quickfilteraction.4a");
		panel.setBusy(true);
		panel.resetFilter();
		int[] rows = panel.filterRows(table, value);
		panel.setFilteredRows(rows);
		panel.setBusy(false);
		panel.activeTask = null;
		System.out.println("-----quickfilteraction.4b");
	}
}
