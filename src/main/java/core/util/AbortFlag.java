package core.util;

/**
 * A flag that one thread sets to abort work that another thread runs.
 */
public class AbortFlag implements ProgressMonitor
{
	private volatile boolean aborted;

	@Override
	public boolean isAborted()
	{
		return aborted;
	}

	public void setAborted(boolean aborted)
	{
		this.aborted = aborted;
	}
}
