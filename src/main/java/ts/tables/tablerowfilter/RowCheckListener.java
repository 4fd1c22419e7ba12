package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Enables or disables the boxes of a filter row when its active box is checked or unchecked.
 */
class RowCheckListener implements ActionListener {

	final FilterEditorPanel owner;
	final int row;

	RowCheckListener(FilterEditorPanel owner, int row) {
		this.owner = owner;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setRowEnabled(((AbstractButton) e.getSource()).isSelected(), row);
	}
}
