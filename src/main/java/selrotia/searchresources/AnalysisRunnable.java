package selrotia.searchresources;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs the lost-file analysis of a pane for the graph and node categories and shows its rows.
 */
class AnalysisRunnable implements Runnable
{
	final LostFileAnalyzePane pane;

	final List graphKeys;

	final List nodeKeys;

	AnalysisRunnable(LostFileAnalyzePane pane, List graphKeys, List nodeKeys)
	{
		this.pane = pane;
		this.graphKeys = graphKeys;
		this.nodeKeys = nodeKeys;
	}

	@Override
	public void run()
	{
		setBusy(true);
		try
		{
			pane.cancelled = false;
			pane.results.clear();
			pane.analyzeCategories(graphKeys, nodeKeys);
		}
		finally
		{
			setBusy(false);
			SwingUtilities.invokeLater(() -> pane.analyzeSelection(pane.results.values()));
		}
	}

	private void setBusy(boolean busy)
	{
		if (pane.analysis != null)
		{
			pane.analysis.getRunner().setBusy(busy);
		}
	}
}
