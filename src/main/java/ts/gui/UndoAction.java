package ts.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

/**
 * Undoes the last edit recorded by an UndoManager (RedoAction redoes it).
 */
public class UndoAction extends AbstractAction
{
	private final UndoManager manager;
	private final boolean redo;

	public UndoAction(String name, UndoManager manager)
	{
		this(name, manager, false);
	}

	UndoAction(String name, UndoManager manager, boolean redo)
	{
		super(name);
		this.manager = manager;
		this.redo = redo;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		perform(manager, redo);
	}

	/**
	 * Undoes or redoes one edit when the manager has one.
	 */
	static void perform(UndoManager manager, boolean redo)
	{
		if (manager == null)
		{
			return;
		}
		if (redo && manager.canRedo())
		{
			manager.redo();
		}
		else if (!redo && manager.canUndo())
		{
			manager.undo();
		}
	}
}
