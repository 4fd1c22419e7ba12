package selrotia.cfg_search_and_replace;

import core.util.AbortFlag;

/**
 * Stops the running search or replace of a search-and-replace pane.
 */
class PaneAbortFlag extends AbortFlag
{
	PaneAbortFlag(CfgSearchReplacePane pane)
	{
	}
}
