package selrotia.searchresources;

/**
 * The pane of a result table, as its renderers and headers reach the table.
 */
class SearchResultPane
{
	final ResultTableView view;

	SearchResultPane(ResultTableView view)
	{
		this.view = view;
	}
}
