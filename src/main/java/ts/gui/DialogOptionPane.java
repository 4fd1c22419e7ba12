package ts.gui;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Option pane that keeps the dialog it creates, so that it can be shown again; the chosen option
 * is read with getValue after showDialog.
 */
public class DialogOptionPane extends JOptionPane
{
	private JDialog dialog;

	public DialogOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue)
	{
		super(message, messageType, optionType, icon, options, initialValue);
	}

	@Override
	public JDialog createDialog(Component parent, String title)
	{
		dialog = super.createDialog(parent, title);
		return dialog;
	}

	public JDialog getDialog()
	{
		return dialog;
	}

	/** Shows the dialog made by createDialog; a modal one returns when it is closed. */
	public void showDialog(boolean modal)
	{
		if (dialog == null)
			return;
		dialog.setModal(modal);
		dialog.setVisible(true);
	}

	public Rectangle getDialogBounds()
	{
		return dialog != null ? dialog.getBounds() : null;
	}

	/** The input value as text, "" when there is none. */
	public String getResultText()
	{
		Object v = getInputValue();
		return v == null || v == UNINITIALIZED_VALUE ? "" : v.toString();
	}
}
