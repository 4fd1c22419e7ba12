/*
 * Swing action that collapses all entries of the chart panel by calling setAllExpanded(false)
 * whenever it is triggered.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CollapseAllAction extends AbstractAction {

	final ChartPanel theEnclosingInstance;

	CollapseAllAction(ChartPanel t, String title) {
		super(title);
		theEnclosingInstance = t;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		
		theEnclosingInstance.setAllExpanded(false);
	}
}
