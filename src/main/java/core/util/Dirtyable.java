package core.util;

/**
 * Something whose shown state must be brought up to date when next used.
 */
public interface Dirtyable
{
	void setDirty();
}
