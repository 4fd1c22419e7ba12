package core.util;

/**
 * Command-line arguments as handed to the parts that act on them (MainArgs under another name).
 */
public class CommandArgs extends MainArgs
{
	protected CommandArgs()
	{
	}
}
