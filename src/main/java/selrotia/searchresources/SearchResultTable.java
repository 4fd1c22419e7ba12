package selrotia.searchresources;

/**
 * Result table of the category analysis.
 */
class SearchResultTable extends ResultTableView
{
	SearchResultTable(CategoryAnalyzePane pane, ResultHelper model)
	{
		super(pane, model);
	}
}
