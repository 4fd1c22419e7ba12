/*
 * Both methods forward their arguments unchanged to the like-named ShortcutUtil methods, and
 * toText returns that method's text as is.
 */
package ts.gui;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Key strokes; see ShortcutUtil.
 */
public class KeyStrokeUtil
{
	public static void setAccelerator(JMenuItem item, String modifiers, String key)
	{
		ShortcutUtil.setAccelerator(item, modifiers, key);
	}

	public static String toText(KeyStroke stroke)
	{
		return ShortcutUtil.toText(stroke);
	}
}
