package selrotia.searchresources;

import java.util.Collections;

import javax.swing.SwingUtilities;

/**
 * Runs the category analysis of a pane and shows its rows. With the option for all ids the ids of
 * cfg/&lt;category&gt;.ini that no file uses get a row too; with the option for all uses each use
 * is a row of its own.
 */
class SearchRunnable implements Runnable
{
	final CategoryAnalyzePane pane;

	final String title;

	final String graphCategory;

	final String nodeCategory;

	SearchRunnable(CategoryAnalyzePane pane, String title, boolean model, boolean process, boolean text, String graphCategory,
		boolean node, String nodeCategory)
	{
		this.pane = pane;
		this.title = title;
		this.graphCategory = graphCategory;
		this.nodeCategory = nodeCategory;
	}

	@Override
	public void run()
	{
		setBusy(true);
		try
		{
			pane.cancelled = false;
			pane.results.clear();
			pane.pendingIds.clear();
			pane.counter = pane.optionsPanel.allUsagesBox.isSelected() ? 1 : 0;
			if (pane.optionsPanel.includeAllIdsBox.isSelected())
			{
				pane.collectIds(Collections.singleton(graphCategory), pane.pendingIds);
			}
			pane.searchCategory(graphCategory, nodeCategory);
			for (Object label : pane.pendingIds)
			{
				pane.results.put("~" + label, pane.createResult(null, null, null, null, (String)label, null, null));
			}
		}
		finally
		{
			setBusy(false);
			SwingUtilities.invokeLater(() ->
			{
				pane.resultHelper.setCategoryText(title);
				pane.showResults(pane.results.values());
			});
		}
	}

	private void setBusy(boolean busy)
	{
		if (pane.processAnalysis != null)
		{
			pane.processAnalysis.getWorker().setBusy(busy);
		}
	}
}
