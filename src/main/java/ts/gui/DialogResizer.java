package ts.gui;

import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * Makes the option pane dialog showing a component resizable, see DialogSupport.
 */
public final class DialogResizer
{
	private DialogResizer()
	{
	}

	public static HierarchyListener attach(JComponent c)
	{
		return DialogSupport.attach(c);
	}

	public static void detach()
	{
		DialogSupport.reset();
	}
}
