package selrotia.searchresources;

/**
 * A usage table of ResultTableModelRefCountsPk, as its header (SecondaryColumnHeader) reaches it.
 */
class RefCountTablePk
{
	final SearchResultPane pane;

	RefCountTablePk(SearchResultPane pane)
	{
		this.pane = pane;
	}
}
