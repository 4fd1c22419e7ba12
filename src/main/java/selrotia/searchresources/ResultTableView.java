package selrotia.searchresources;

import javax.swing.JComponent;

import ts.tables.table0.TableController2;

/**
 * Controller of a result table: its columns are those of the model, which it sets itself as owner
 * and context of. The row's ResultItem shows its file name; a double click runs the popup menu's
 * default entry.
 */
class ResultTableView extends TableController2
{
	final ResultHelper resultModel;

	/** The pane of this table, as the header tooltips and the renderers find it. */
	final SearchResultPane resultPane = new SearchResultPane(this);

	ResultTableView(Object pane, ResultHelper model)
	{
		super(model.columnNames, true);
		this.resultModel = model;
		model.owner = this;
		model.context = this;
		model.itemColumn = model.nameColumn;
		model.resultColumn = model.nameColumn;
	}

	@Override
	public void initialize()
	{
		boolean first = table == null;
		super.initialize();
		if (first)
		{
			table.setDefaultRenderer(ResultItem.class, new ResultRenderer(resultPane));
		}
	}

	JComponent getResultPanel()
	{
		return table;
	}

	void onResultsChanged()
	{
		refresh();
	}
}
