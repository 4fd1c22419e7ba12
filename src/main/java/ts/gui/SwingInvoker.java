package ts.gui;

import javax.swing.SwingUtilities;

/**
 * Runs tasks on the event dispatch thread.
 */
public class SwingInvoker
{
	public static void invokeLater(Runnable task)
	{
		if (task != null)
		{
			SwingUtilities.invokeLater(task);
		}
	}
}
