package ts.gui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base class of the program's actions: the text and the icon of the menu item or button.
 */
public abstract class BaseAction extends AbstractAction
{
	public void setText(String text)
	{
		putValue(NAME, text);
	}

	public void setIcon(Icon icon)
	{
		putValue(SMALL_ICON, icon);
	}
}
