package ts.gui;

import java.awt.Component;
import java.awt.Window;

/**
 * Moves the keyboard focus to a window or component.
 */
public class FocusHelper
{
	public static void focus(Component comp)
	{
		if (comp == null || !comp.isShowing())
		{
			return;
		}
		if (comp instanceof Window)
		{
			((Window) comp).toFront();
			comp.requestFocus();
		}
		else
		{
			comp.requestFocusInWindow();
		}
	}
}
