package ts.gui;

import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * Makes the option pane dialog showing a component resizable, see DialogSupport.
 */
public final class ResizableDialogHelper
{
	private ResizableDialogHelper()
	{
	}

	public static HierarchyListener install(JComponent c)
	{
		return DialogSupport.attach(c);
	}

	public static void reset()
	{
		DialogSupport.reset();
	}
}
