package ts.gui;

import javax.swing.Icon;

/**
 * Option pane that keeps its dialog, see DialogOptionPane.
 */
public class ExtOptionPane extends DialogOptionPane
{
	public ExtOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue)
	{
		super(message, messageType, optionType, icon, options, initialValue);
	}
}
