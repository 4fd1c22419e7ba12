package ts.gui;

import java.util.Map;

/**
 * A part that runs commands by name.
 */
public interface CommandTarget
{
	/** @return true when the command was handled */
	boolean runCommand(String command, Map params);
}
