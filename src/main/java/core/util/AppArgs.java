package core.util;

/**
 * Base of an application's own command-line arguments singleton (MainArgs under another name).
 */
public class AppArgs extends CommandArgs
{
	protected AppArgs()
	{
	}
}
