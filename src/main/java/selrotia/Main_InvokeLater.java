/*
 * Runnable queued by Main.main that, on the event dispatch thread, passes Main's class name and
 * the arguments to JarClassLoader.runMain2.
 */
package selrotia;

import com.jdotsoft.jarloader.JarClassLoader;

/**
 * run in the EDT (Event-Dispatch-Thread)
 */
class Main_InvokeLater implements Runnable
{
	final String[] args;

	Main_InvokeLater(String[] args)
	{
		this.args = args;
	}

	@Override
	public void run()
	{
		JarClassLoader.runMain2(Main.class.getName(), args, "SelroTiaJCL", "ET", null);
	}
}
