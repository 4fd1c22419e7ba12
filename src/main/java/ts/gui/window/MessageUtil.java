package ts.gui.window;

import java.awt.Component;

/**
 * Shows a single message line, see MessageBoxes.
 */
public final class MessageUtil
{
	private MessageUtil()
	{
	}

	public static void showMessage(Component parent, String message)
	{
		MessageBoxes.showMessage(parent, message);
	}
}
