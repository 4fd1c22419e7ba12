/*
 * Swing action that expands all entries of the chart panel by calling setAllExpanded(true)
 * whenever it is triggered.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExpandAllAction extends AbstractAction {

	final ChartPanel theEnclosingInstance;

	ExpandAllAction(ChartPanel t, String title) {
		super(title);
		theEnclosingInstance = t;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		
		theEnclosingInstance.setAllExpanded(true);
	}
}
