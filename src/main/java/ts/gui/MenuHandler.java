package ts.gui;

import java.util.Map;

/**
 * Runs the menu entry of a key, with values that override the menu's own.
 */
public interface MenuHandler
{
	void handle(String menuKey, Map overrideVars);
}
