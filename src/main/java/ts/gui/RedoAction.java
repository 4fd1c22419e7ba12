package ts.gui;

import javax.swing.undo.UndoManager;

/**
 * Redoes the last undone edit of an UndoManager.
 */
public class RedoAction extends UndoAction
{
	public RedoAction(String name, UndoManager manager)
	{
		super(name, manager, true);
	}
}
