package ts.gui;

import javax.swing.Timer;

/**
 * Swing timer made without delay and listener, which are set afterwards.
 */
public class TsTimer extends Timer
{
	public TsTimer()
	{
		super(0, null);
	}
}
