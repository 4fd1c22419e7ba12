package ts.gui;

import core.util.SettingsProvider;

/**
 * Registers settings providers with the SettingsRegistry.
 */
public final class SettingsMgr
{
	private static final SettingsMgr INSTANCE = new SettingsMgr();

	public static SettingsMgr Instance()
	{
		return INSTANCE;
	}

	/** Registers the provider and gives it its stored settings. */
	public void registerProvider(String name, SettingsProvider provider)
	{
		SettingsRegistry.Instance().register(name, provider);
		SettingsRegistry.Instance().restore(provider);
	}

	/** The provider is told (settingsChanged) before the settings are taken for saving. */
	public void addListener(SettingsProvider listener)
	{
		SettingsRegistry.Instance().addListener(listener);
	}
}
