package ts.tables.tablerowfilter;

import javax.swing.JTable;

import ts.gui.BackgroundTask;

/**
 * Filters the rows off the event thread and hands them to the panel when done. It is the panel's
 * active task from its creation until it is done, so that no second one starts meanwhile.
 */
class FilterActionTask1 extends BackgroundTask {

	final JTable table;
	final Object value;
	final TableRowFilterPanel panel;

	FilterActionTask1(TableRowFilterPanel panel, JTable table, Object value) {
		this.panel = panel;
		this.table = table;
		this.value = value;
		panel.activeTask = this;
	}

	@Override
	protected Object doInBackground() {
		return panel.filterRows(table, value);
	}

	@Override
	protected void done() {
		try {
			panel.setFilteredRows((int[]) get());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		panel.setBusy(false);
		panel.activeTask = null;
	}
}
