/*
 * Decides once which source supplies last-modified text, checking the database before the file,
 * and routes requests to it. The decision is cached in state. The single instance registers itself
 * as a project change listener, and on each change it resets the state and both helpers' caches so
 * configuration is read again on next use.
 */
package selrotia.lastmodified;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaSettings;

public class LastModifiedChecker implements ProjectChangeListener {

	private LastModifiedState state = LastModifiedState.Unitialized;

	private static LastModifiedChecker instance;
	
	public static LastModifiedChecker getInstance() {
		if (instance == null) instance = new LastModifiedChecker();
		return instance;
	}
	
	private LastModifiedChecker() {
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}
		
	
	@Override
	public void projectChanged() {
		state = LastModifiedState.Unitialized;
		FileLastModified.getInstance().dateFormat = null;
		DbLastModified.getInstance().failText = null;
	}
	
	
	public boolean isEnabled() {
		if (state == LastModifiedState.Unitialized) {
			state = LastModifiedState.Off;
			boolean found = false;
			SelroTiaSettings.isFeatureF();
			if (!found && DbLastModified.getInstance().isConfigured()) {
				state = LastModifiedState.EnabledDb;
				found = true;
			}
			if (!found && FileLastModified.getInstance().isConfigured()) {
				state = LastModifiedState.EnabledFile;
				found = true;
			}
		}
		// Off covers the case where neither source is configured, giving false until the next
		// project change.
		return state == LastModifiedState.EnabledFile || state == LastModifiedState.EnabledDb;
	}
	
	public String getLastModifiedText(String absPath) {
		String lastModifiedText = "";
		// Resolves the state first. When Off the result is the empty string, while the database
		// path can return null if no main frame or connection is available.
		isEnabled();
		if (state == LastModifiedState.EnabledFile) {
			lastModifiedText = FileLastModified.getInstance().getFormattedLastModified(absPath);
		} else if (state == LastModifiedState.EnabledDb) {
			lastModifiedText = DbLastModified.getInstance().queryLastModified(absPath);
		}
		return lastModifiedText;
	}
	
	
}
