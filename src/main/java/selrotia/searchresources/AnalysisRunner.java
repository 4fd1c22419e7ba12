package selrotia.searchresources;

import javax.swing.SwingUtilities;

/**
 * Runs the process usage analysis of a panel and shows its rows; the analyser is busy meanwhile.
 */
class AnalysisRunner implements Runnable
{
	final SearchProcessPanel panel;

	AnalysisRunner(SearchProcessPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		setBusy(true);
		try
		{
			panel.results.clear();
			panel.analyzeProcesses();
		}
		finally
		{
			setBusy(false);
			SwingUtilities.invokeLater(() -> panel.showResults(panel.results));
		}
	}

	private void setBusy(boolean busy)
	{
		if (panel.analysis != null)
		{
			panel.analysis.getStatus().setBusy(busy);
		}
	}
}
