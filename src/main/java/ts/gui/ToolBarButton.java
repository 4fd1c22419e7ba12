package ts.gui;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Small icon button of a tool bar; it does not take the focus.
 */
public class ToolBarButton extends JButton
{
	public ToolBarButton()
	{
		setMargin(new Insets(1, 1, 1, 1));
		setFocusable(false);
		setRolloverEnabled(true);
	}
}
