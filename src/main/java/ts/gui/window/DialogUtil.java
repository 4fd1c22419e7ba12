package ts.gui.window;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Short forms of the message boxes of MessageBoxes.
 */
public final class DialogUtil
{
	private DialogUtil()
	{
	}

	public static void showError(Component parent, String message)
	{
		MessageBoxes.showError(parent, message);
	}

	/**
	 * Yes/No question, see MessageBoxes.showQuestion.
	 *
	 * @return 0 yes, 1 no, -1 closed
	 */
	public static int showQuestion(Component parent, String title, Icon icon, int messageType, Object[] messages)
	{
		return MessageBoxes.showQuestion(parent, title, icon, messageType, messages);
	}
}
