package core.util;

import java.util.Map;

/**
 * Carries out named commands, e.g. from a context menu.
 */
public interface CommandHandler
{
	/** true when the command was handled. */
	boolean handleCommand(String command, Map properties);
}
