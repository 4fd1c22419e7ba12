/*
 * Hands a click on the preview button to the pane, which runs the search itself.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The preview button runs the search.
 */
class PreviewButtonListener implements ActionListener
{
	final CfgSearchReplacePane pane;

	PreviewButtonListener(CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The clear-cache listener makes the same call after emptying the cache.
		pane.runSearch();
	}
}
