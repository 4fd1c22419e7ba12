package selrotia.searchresources;

/**
 * The options of the keyword search.
 */
class SearchOptionsPane
{
	/** The folder below the type folders that is searched; "" for the whole project. */
	String searchScope = "";
}
