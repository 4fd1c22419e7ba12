package ts.gui;

/**
 * Called before an option pane dialog: gives its buttons the program's texts (DialogSupport).
 */
public final class DialogHelper
{
	private DialogHelper()
	{
	}

	public static void beforeDialog()
	{
		DialogSupport.prepare();
	}
}
