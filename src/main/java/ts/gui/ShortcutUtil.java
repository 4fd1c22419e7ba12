package ts.gui;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Keyboard shortcuts given as modifiers and key name, e.g. ("Ctrl", "R"), ("Ctrl+Alt", "Right"),
 * (null, "F5"). MenuUtil, KeyStrokeUtil and KeyBindingUtil hand on to this class.
 */
public class ShortcutUtil
{
	/**
	 * The key stroke, or null when the names are unknown.
	 */
	public static KeyStroke getKeyStroke(String modifiers, String key)
	{
		if (key == null || key.trim().length() == 0)
		{
			return null;
		}
		StringBuilder text = new StringBuilder();
		if (modifiers != null)
		{
			for (String m : modifiers.split("[+ ]"))
			{
				if (m.length() > 0)
				{
					text.append(m.toLowerCase()).append(' ');
				}
			}
		}
		return KeyStroke.getKeyStroke(text + key.trim().toUpperCase());
	}

	public static void setAccelerator(JMenuItem item, String modifiers, String key)
	{
		if (item != null)
		{
			item.setAccelerator(getKeyStroke(modifiers, key));
		}
	}

	/**
	 * Binds the key to an action of the component, by default a click on the button.
	 * 
	 * @param actionKey
	 *            key in the component's action map; null uses the key stroke's text
	 * @param condition
	 *            "FocusedWindow" (while the window has the focus), "Ancestor" (while a child has
	 *            it), else only while the component has it
	 * @param action
	 *            null for a click on the button
	 */
	public static void registerShortcut(JComponent comp, String modifiers, String key, Object actionKey,
			String condition, Action action)
	{
		KeyStroke stroke = getKeyStroke(modifiers, key);
		if (comp == null || stroke == null)
		{
			return;
		}
		if (action == null)
		{
			if (comp instanceof AbstractButton == false)
			{
				return;
			}
			final AbstractButton button = (AbstractButton) comp;
			action = new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (button.isEnabled())
					{
						button.doClick();
					}
				}
			};
		}
		int when = JComponent.WHEN_FOCUSED;
		if ("FocusedWindow".equalsIgnoreCase(condition))
		{
			when = JComponent.WHEN_IN_FOCUSED_WINDOW;
		}
		else if ("Ancestor".equalsIgnoreCase(condition))
		{
			when = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		}
		Object name = (actionKey != null) ? actionKey : stroke.toString();
		comp.getInputMap(when).put(stroke, name);
		comp.getActionMap().put(name, action);
	}

	/**
	 * Display text of a key stroke, e.g. "Ctrl+H".
	 */
	public static String toText(KeyStroke stroke)
	{
		if (stroke == null)
		{
			return "";
		}
		String mods = InputEvent.getModifiersExText(stroke.getModifiers());
		String key = KeyEvent.getKeyText(stroke.getKeyCode());
		return (mods.length() > 0) ? mods + "+" + key : key;
	}
}
