package selrotia;

import javax.swing.JInternalFrame;

/**
 * A window of the desktop that shows one file: its type ("P", "PK", "PM", "T", "B"), its file and
 * whether it holds unsaved changes.
 */
public interface ConfigEntry
{
	String getFrameType();

	boolean isModified();

	String getFilePath();

	JInternalFrame getInternalFrame();

	/**
	 * The key the desktop host keeps the entry under.
	 */
	Object getKey();
}
