package ts.gui.window;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the parent of a window that it shows.
 */
public class WindowController
{
	/** Last bounds of each dialog and configuration name in this run. */
	static final Map<String, Rectangle> BOUNDS = new HashMap<String, Rectangle>();

	private Component parent;

	public Component getParent()
	{
		return parent;
	}

	public void setParent(Component parent)
	{
		this.parent = parent;
	}

	/** Shows the window in front. */
	public void showWindow(Window w)
	{
		if (w == null)
			return;
		w.setVisible(true);
		w.toFront();
	}
}
