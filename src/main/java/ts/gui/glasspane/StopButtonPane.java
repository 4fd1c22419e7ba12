package ts.gui.glasspane;

import javax.swing.JButton;

import ts.gui.Messages;

/**
 * Glass component with a progress bar and a Stop button, see ProgressGlassPane.
 */
public class StopButtonPane extends ProgressGlassPane
{
	public StopButtonPane(boolean showProgress, int maximum)
	{
		super(showProgress, maximum);
		button.setText(Messages.getInstance().Get("&Stop"));
	}

	public JButton getStopButton()
	{
		return button;
	}
}
