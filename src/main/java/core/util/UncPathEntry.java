package core.util;

/**
 * A per-path cache record that UncPathReachable mutates in place. reachable starts false and
 * failures starts at 0.
 */
class UncPathEntry
{
	String path;
	boolean reachable;
	int failures;

	public UncPathEntry(String path_)
	{
		this.path = path_;
	}
}
