package ts.gui;

import java.util.Map;

/**
 * Receives the command of a menu item or button with its parameters (see AbstractContextMenu).
 */
public interface ActionHandler
{
	/**
	 * @return true if the command was handled
	 */
	boolean handleAction(String action, Map parameters);
}
