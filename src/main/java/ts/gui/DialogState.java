package ts.gui;

/**
 * Brings the option pane button texts up to date (DialogSupport).
 */
public final class DialogState
{
	private DialogState()
	{
	}

	public static void update()
	{
		DialogSupport.prepare();
	}
}
