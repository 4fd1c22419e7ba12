package core.util;

/**
 * Lets long work ask whether it has been aborted.
 */
public interface ProgressMonitor
{
	boolean isAborted();

	/** false for a null monitor. */
	static boolean isCancelled(ProgressMonitor monitor)
	{
		return monitor != null && monitor.isAborted();
	}
}
