/*
 * Runs Main.initApplication on a SwingWorker background thread and returns its duration in
 * milliseconds; done() then runs on the event dispatch thread, keeps any splash up for at least
 * 1500 ms, shows the main frame and hides the splash.
 */
package selrotia;

import javax.swing.SwingWorker;

import core.util.ThreadUtil;

class MainIniApplication extends SwingWorker<Long, Integer>
{
	final String[] args;

	MainIniApplication(String[] args)
	{
		this.args = args;
	}

	@Override
	protected Long doInBackground() throws Exception
	{
		final long ts0 = System.currentTimeMillis();
		Main.initApplication(args);
		// Set only after initApplication returns normally; this is one of the conditions that end
		// Main_LoopTest's polling.
		Main.m_appDone = true;
		return Long.valueOf(System.currentTimeMillis() - ts0);
	}

	@Override
	protected void done()
	{
		Long ldauer = null;
		try
		{
			// If initApplication threw, get() throws, the trace is printed and the duration counts
			// as 0.
			ldauer = this.get();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		final long dauer = (ldauer != null ? ldauer.longValue() : 0L);
		// Pads the splash time up to 1500 ms; for example 400 ms of startup sleeps another 1100
		// ms.
		if(Main.m_splash != null && dauer < 1500)
		{
			// min. 1500ms splash visible
			ThreadUtil.sleepQuietly(1500 - dauer);
		}
		if(Main_Frame.mainFrame != null && Main_Frame.mainFrame.getFrame() != null)
		{
			final long ts1 = System.currentTimeMillis();
			Main_Frame.mainFrame.getFrame().setVisible(true);
			Main_Frame.onFrameVisible();
			System.out.println("Main_Frame.run2: dauer: " + (System.currentTimeMillis() - ts1) + " ms");
			if(Main.m_splash != null)
			{
				Main.m_splash.getSplashWindow().setVisible(false);
			}
		}
		else
		{
			System.out.println("ERROR: jframe = NULL");
			System.exit(-34);
		}
	}
}
