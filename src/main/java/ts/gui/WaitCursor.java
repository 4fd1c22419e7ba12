package ts.gui;

import java.awt.Cursor;
import java.awt.Window;

/**
 * Shows the wait cursor over all of the program's windows while a longer job runs.
 */
public class WaitCursor
{
	public static void start()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void stop()
	{
		setCursor(null);
	}

	private static void setCursor(Cursor cursor)
	{
		for (Window window : Window.getWindows())
		{
			if (window.isShowing())
			{
				window.setCursor(cursor);
			}
		}
	}
}
