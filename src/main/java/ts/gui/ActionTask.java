package ts.gui;

/**
 * An action run in two steps: perform does the work, finish what follows it. run does both.
 */
public abstract class ActionTask implements Runnable
{
	public abstract Object perform();

	public void finish()
	{
	}

	@Override
	public void run()
	{
		perform();
		finish();
	}
}
