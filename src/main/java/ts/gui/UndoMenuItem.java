package ts.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * "Undo" entry of a text component's popup menu (RedoMenuItem: "Redo"). It works on the
 * UndoManager that ComponentUtil stored on the component that opened the menu, and is enabled
 * only when there is something to undo.
 */
public class UndoMenuItem extends JMenuItem implements ActionListener
{
	private final boolean redo;

	public UndoMenuItem()
	{
		this(false);
	}

	UndoMenuItem(boolean redo)
	{
		super(Messages.getInstance().Get(redo ? "&Redo" : "&Undo"));
		this.redo = redo;
		setAccelerator(KeyStroke.getKeyStroke(redo ? "control Y" : "control Z"));
		addActionListener(this);
	}

	private UndoManager getManager()
	{
		Component parent = getParent();
		Component invoker = (parent instanceof JPopupMenu) ? ((JPopupMenu) parent).getInvoker() : null;
		Object manager = (invoker instanceof JComponent)
				? ((JComponent) invoker).getClientProperty("undo_redo_UndoManager") : null;
		return (manager instanceof UndoManager) ? (UndoManager) manager : null;
	}

	/**
	 * Runs each time the menu is shown.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		UndoManager manager = getManager();
		setEnabled(manager != null && (redo ? manager.canRedo() : manager.canUndo()));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		UndoAction.perform(getManager(), redo);
	}
}
