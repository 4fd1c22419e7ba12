/*
 * Sets menu accelerators from modifier and key names through ShortcutUtil.
 */
package ts.gui;

import javax.swing.JMenuItem;

/**
 * Menu shortcuts; see ShortcutUtil.
 */
public class MenuUtil
{
	public static void setAccelerator(JMenuItem item, String modifiers, String key)
	{
		ShortcutUtil.setAccelerator(item, modifiers, key);
	}
}
