package selrotia.turtle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Close button of the ReferenzInfoPanel dialog: takes the button as the dialog's value and
 * closes the dialog.
 */
public class ReferenzInfoCloseListener implements ActionListener
{
	private final ReferenzInfoPanel panel;

	public ReferenzInfoCloseListener(ReferenzInfoPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (panel.optionPane != null)
		{
			panel.optionPane.setValue(e.getSource());
		}
		if (panel.dialog != null)
		{
			panel.dialog.setVisible(false);
		}
	}
}
