package ts.gui;

/**
 * Sets up the Swing defaults the program's dialogs use (the option pane texts, see DialogSupport).
 */
public final class GuiSetup
{
	private GuiSetup()
	{
	}

	public static void init()
	{
		DialogSupport.prepare();
	}
}
