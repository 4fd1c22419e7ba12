package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Empties the free-text cache; the free texts of all files are read again by the search.
 */
class ClearCacheListener implements ActionListener
{
	final CfgSearchReplacePane pane;

	ClearCacheListener(SearchModePanel modePanel, CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		pane.searcher.store.clearCache();
		pane.runSearch();
	}
}
