package ts.gui;

import core.util.PropertiesHolder;

/**
 * Registers windows with the PropertiesRegistry, so that their state is kept.
 */
public final class WindowRegistry
{
	private static final WindowRegistry INSTANCE = new WindowRegistry();

	public static WindowRegistry getInstance()
	{
		return INSTANCE;
	}

	public static WindowRegistry instance()
	{
		return INSTANCE;
	}

	public void register(PropertiesHolder holder)
	{
		PropertiesRegistry.instance().attach(holder);
	}
}
