/*
 * Passes each argument unchanged, in the same order, to ShortcutUtil.registerShortcut and adds
 * nothing of its own.
 */
package ts.gui;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Key bindings; see ShortcutUtil.
 */
public class KeyBindingUtil
{
	public static void bindKey(JComponent comp, String modifiers, String key, Object actionKey, String condition,
			Action action)
	{
		ShortcutUtil.registerShortcut(comp, modifiers, key, actionKey, condition, action);
	}
}
