package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.Messages;
import ts.gui.window.actionpane.AbstractActionPane;

/**
 * The button bar of a BaseDialog or MessageWindow: an action pane (OK and Cancel, or Close) and,
 * on the left, the refresh and undo buttons of dialogs that offer them. xWeight and yWeight are
 * the least part of the screen width and height that the dialog takes (0: its packed size).
 */
public class ControlBar extends JPanel
{
	public double xWeight;
	public double yWeight;

	private final AbstractActionPane actionPane;
	private final JPanel extraPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
	private final JButton refreshButton = new JButton(Messages.getInstance().Get("&Refresh"));
	private final JButton undoButton = new JButton(Messages.getInstance().Get("&Undo"));

	/**
	 * @param kind kind of action pane, see AbstractActionPane.create
	 * @param listener hears the buttons with the commands OK, CANCEL, REFRESH and UNDO
	 */
	public ControlBar(String kind, ActionListener listener)
	{
		super(new BorderLayout());
		actionPane = AbstractActionPane.create(kind, listener);
		refreshButton.setActionCommand("REFRESH");
		refreshButton.addActionListener(listener);
		undoButton.setActionCommand("UNDO");
		undoButton.addActionListener(listener);
		add(extraPanel, BorderLayout.WEST);
		add(actionPane, BorderLayout.CENTER);
	}

	/** Shows the refresh and the undo button or not. */
	void showExtraButtons(boolean refresh, boolean undo)
	{
		extraPanel.removeAll();
		if (refresh)
			extraPanel.add(refreshButton);
		if (undo)
			extraPanel.add(undoButton);
	}

	private static AbstractButton findButton(Container c, String command)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand()))
				return (AbstractButton) child;
			if (child instanceof Container)
			{
				AbstractButton b = findButton((Container) child, command);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** The OK button (the Close button of a close bar). */
	public AbstractButton getDefaultButton()
	{
		return findButton(actionPane, "OK");
	}

	public AbstractButton getCloseButton()
	{
		return getDefaultButton();
	}

	public JButton getRefreshButton()
	{
		return refreshButton;
	}

	public JButton getUndoButton()
	{
		return undoButton;
	}
}
