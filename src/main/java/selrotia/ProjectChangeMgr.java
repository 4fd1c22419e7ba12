/*
 * Singleton that keeps project change listeners and calls projectChanged on each of them, in
 * registration order, when notifyProjectChanged runs.
 */
package selrotia;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 *
 * Change / Switch the active Project, there are multiple Listeners.
 *
 */
public final class ProjectChangeMgr
{
	/**
	 * LinkedHashSet keeps registration order for notification and ignores a listener that is
	 * registered twice.
	 */
	private Set<ProjectChangeListener> listeners = new LinkedHashSet<ProjectChangeListener>();

	private static ProjectChangeMgr instance = null;

	public static ProjectChangeMgr Instance()
	{
		if(instance == null)
		{
			instance = new ProjectChangeMgr();
		}
		return instance;
	}

	/**
	 * Singleton
	 */
	private ProjectChangeMgr()
	{
	}

	public synchronized void registerProjectChangeListener(ProjectChangeListener listener)
	{
		if(listener != null)
		{
			this.listeners.add(listener);
		}
	}

	public synchronized void unregisterProjectChangeListener(ProjectChangeListener listener)
	{
		if(listener != null)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Callbacks run while this manager's lock is held, so registering or unregistering from
	 * another thread waits until notification ends.
	 */
	public synchronized void notifyProjectChanged()
	{
		listeners.size();
		for(ProjectChangeListener listener : listeners)
		{
			if(listener != null)
			{
				listener.projectChanged();
			}
		}
	}
}
