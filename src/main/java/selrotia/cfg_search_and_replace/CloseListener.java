/*
 * Forwards a click on the close button to the pane's option pane as the value "CLOSE".
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close button closes the dialog.
 */
class CloseListener implements ActionListener
{
	final CfgSearchReplacePane pane;

	CloseListener(CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Code that reads the option pane's value must compare against this exact string.
		pane.optionPane.setValue("CLOSE");
	}
}
