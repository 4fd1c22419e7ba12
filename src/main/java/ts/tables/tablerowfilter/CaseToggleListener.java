/*
 * Copies the selection state of the panel's invert button into the panel's inverted flag each time
 * an action event arrives, so the flag always follows the button.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CaseToggleListener implements ActionListener {

	final TableRowFilterPanel panel;

	CaseToggleListener(TableRowFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {

		if (panel.invertButton.isSelected()) {
			panel.inverted = true;
		} else {
			panel.inverted = false;
		}
	}

}
