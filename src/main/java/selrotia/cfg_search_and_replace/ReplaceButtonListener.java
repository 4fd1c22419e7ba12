/*
 * Hands a click on the replace button to the pane; the apply listener makes the same call.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The replace button replaces the listed matches.
 */
class ReplaceButtonListener implements ActionListener
{
	final CfgSearchReplacePane pane;

	ReplaceButtonListener(CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Any checks before the replace belong to runReplace.
		pane.runReplace();
	}
}
