package selrotia;

/**
 * Told by ProjectChangeMgr when another project became current or the project's settings were
 * read again.
 */
public interface ProjectChangeListener
{
	void projectChanged();
}
