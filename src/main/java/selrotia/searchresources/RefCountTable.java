package selrotia.searchresources;

/**
 * A usage table of ResultTableModelRefCounts, as its header (PrimaryColumnHeader) reaches it.
 */
class RefCountTable
{
	final SearchResultPane pane;

	RefCountTable(SearchResultPane pane)
	{
		this.pane = pane;
	}
}
