package ts.gui;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Values of the look and feel's defaults.
 */
public final class UIDefaultsUtil
{
	private static final UIDefaultsUtil INSTANCE = new UIDefaultsUtil();

	public static UIDefaultsUtil instance()
	{
		return INSTANCE;
	}

	/** The icon of that key, null when the look and feel has none. */
	public Icon getIcon(String key)
	{
		return UIManager.getIcon(key);
	}
}
