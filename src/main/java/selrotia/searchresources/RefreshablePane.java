package selrotia.searchresources;

/**
 * A pane that shows its results anew on refresh (RefreshListener).
 */
interface RefreshablePane
{
	void refresh();
}
