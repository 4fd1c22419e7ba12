package selrotia.util;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * A popup that shows a (HTML) text in the given label, like a tool tip that stays until the user
 * clicks elsewhere.
 */
public class TooltipPopup extends JPopupMenu
{
	private final JLabel label;

	/**
	 * @param lightWeight whether the popup may be drawn inside the window (see
	 *                    setLightWeightPopupEnabled)
	 */
	public TooltipPopup(JLabel label, boolean lightWeight)
	{
		super();
		this.label = label;
		setLayout(new BorderLayout());
		setLightWeightPopupEnabled(lightWeight);
		add(label, BorderLayout.CENTER);
	}

	public void setText(String text)
	{
		label.setText(text);
		pack();
	}
}
