package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Expands all rows of the enclosing panel.
 */
class ExpandAllAction extends AbstractAction {

	final ChartPanel theEnclosingInstance;

	ExpandAllAction(ChartPanel t, String title) {
		theEnclosingInstance = t;
		super(title);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		
		theEnclosingInstance.setAllExpanded(true);
	}
}
