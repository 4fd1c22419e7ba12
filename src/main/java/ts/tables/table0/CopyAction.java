package ts.tables.table0;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Ctrl+C of a BaseTable: copies the selected cell's text.
 */
class CopyAction extends AbstractAction {
	final BaseTable table;

	CopyAction(BaseTable baseTable) {
		super("copy_cell");
		table = baseTable;
	}

	public void actionPerformed(ActionEvent evt) {
		table.copySelectedCell();
	}
}
