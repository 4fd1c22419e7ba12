/*
 * Polls every 123 ms, sleeping before each check, and stops once Main.m_splash is set or
 * Main.m_appDone is true.
 */
package selrotia;

import core.util.ThreadUtil;

class Main_LoopTest implements Runnable
{
	@Override
	public void run()
	{
		while(!Main.m_appDone)
		{
			ThreadUtil.sleepQuietly(123L);
			if(Main.m_splash != null)
			{
				// splash screen created
				break;
			}

			if(Main.m_appDone)
			{
				break;
			}
		}
	}
}
