package ts.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button (direction SwingConstants.NORTH, SOUTH, EAST or WEST) that keeps firing while it is
 * held down: its listeners then get action events whose source is the repeat timer.
 */
public class ArrowButton extends BasicArrowButton
{
	private final Timer repeatTimer;

	public ArrowButton(int direction)
	{
		super(direction);
		repeatTimer = new Timer(100, this::fireRepeat);
		repeatTimer.setInitialDelay(400);
		getModel().addChangeListener(e -> updateRepeat());
	}

	public Timer getRepeatTimer()
	{
		return repeatTimer;
	}

	/**
	 * Milliseconds between two repeats.
	 */
	public void setRepeatDelay(int delay)
	{
		repeatTimer.setDelay(delay);
	}

	private void fireRepeat(ActionEvent e)
	{
		for (ActionListener listener : getActionListeners())
		{
			listener.actionPerformed(e);
		}
	}

	private void updateRepeat()
	{
		ButtonModel model = getModel();
		if (model.isPressed() && model.isArmed() && isEnabled())
		{
			if (!repeatTimer.isRunning())
			{
				repeatTimer.start();
			}
		}
		else
		{
			repeatTimer.stop();
		}
	}
}
