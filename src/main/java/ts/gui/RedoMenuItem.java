package ts.gui;

/**
 * "Redo" entry of a text component's popup menu; see UndoMenuItem.
 */
public class RedoMenuItem extends UndoMenuItem
{
	public RedoMenuItem()
	{
		super(true);
	}
}
