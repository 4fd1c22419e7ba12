package ts.gui;

import javax.swing.JLabel;

/**
 * A label (text or icon set by its owner) that is shown only while a task runs.
 */
public class BusyIndicator extends JLabel
{
	private boolean busy;

	public BusyIndicator()
	{
		setVisible(false);
	}

	public boolean isBusy()
	{
		return busy;
	}

	public void setBusy(boolean busy)
	{
		this.busy = busy;
		setVisible(busy);
	}

	public void setRunning(boolean running)
	{
		setBusy(running);
	}
}
