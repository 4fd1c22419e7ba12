package selrotia.prozessanalyse;

import javax.swing.JComponent;

/**
 * Host of the analysis panes (process analysis, search, category and lost-file analysis). The
 * panes ask it whether an analysis runs, each by its own name (getRunner, getWorker, getStatus:
 * one state).
 */
public class ProcessAnalyser
{
	/** The bar of the audit (Vollstaendigkeitspruefung) entries; hidden while audit is off. */
	public JComponent menuPanel;

	private volatile boolean busy;

	public ProcessAnalyser getRunner()
	{
		return this;
	}

	public ProcessAnalyser getWorker()
	{
		return this;
	}

	public ProcessAnalyser getStatus()
	{
		return this;
	}

	public boolean isBusy()
	{
		return busy;
	}

	public boolean isRunning()
	{
		return busy;
	}

	public void setBusy(boolean busy)
	{
		this.busy = busy;
	}
}
