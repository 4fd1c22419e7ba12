package ts.gui;

import core.util.TsProperties;
import ts.gui.window.BaseDialog;

/**
 * Registers dialogs with the PropertiesRegistry, so that their bounds and settings are kept.
 */
public final class DialogRegistry
{
	private static final DialogRegistry INSTANCE = new DialogRegistry();

	public static DialogRegistry Instance()
	{
		return INSTANCE;
	}

	public static DialogRegistry getInstance()
	{
		return INSTANCE;
	}

	/** A dialog with no stored state gets empty settings, so that it takes its defaults. */
	public void register(BaseDialog dialog)
	{
		if (!PropertiesRegistry.instance().attach(dialog))
			dialog.applySettings(new TsProperties());
	}
}
