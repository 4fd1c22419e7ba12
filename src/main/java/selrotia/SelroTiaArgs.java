/*
 * Singleton holder of the command-line arguments that also copies them into the shared MainArgs
 * instance.
 */
package selrotia;

import core.util.AppArgs;
import core.util.MainArgs;

/**
 * selrotia-specific MainArgs.
 *
 * Command-Line-Args for selrotia.Main
 */
public class SelroTiaArgs extends AppArgs
{
	private static SelroTiaArgs instance;

	public static SelroTiaArgs Instance()
	{
		if(instance == null)
		{
			instance = new SelroTiaArgs();
		}
		return instance;
	}

	/**
	 * Singleton
	 */
	private SelroTiaArgs()
	{
		super();
	}

	@Override
	public void setMainArgs(String[] args)
	{
		// Both stores get the same array, so code reading either this class or MainArgs sees the
		// arguments set by Main.
		super.setMainArgs(args);
		MainArgs.Instance().setMainArgs(args);
	}
}
