package lorravan.gui.common.functable;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * The small button in the upper left corner of a function table's scroll pane.
 */
public class CornerButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public CornerButton(String text)
	{
		super(text);
		setMargin(new Insets(0, 0, 0, 0));
		setFocusable(false);
	}
}
