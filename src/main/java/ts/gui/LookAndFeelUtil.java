package ts.gui;

import javax.swing.UIManager;

/**
 * Sets the look and feel at start: the system's.
 */
public final class LookAndFeelUtil
{
	private LookAndFeelUtil()
	{
	}

	public static void setLookAndFeel(String[] args)
	{
		String laf = UIManager.getSystemLookAndFeelClassName();
		try
		{
			UIManager.setLookAndFeel(laf);
		}
		catch (Exception e)
		{
			System.out.println("look and feel not set: " + laf + ": " + e);
		}
	}
}
