package ts.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.util.SettingsItem;
import core.util.SettingsProvider;
import core.util.TsProperties;
import ts.util.inifile.TSIniFile;

/**
 * The program's settings providers by name, stored in the registered settings ini file (one
 * section per provider). update takes the settings of all providers as SettingsItems.
 */
public final class SettingsRegistry
{
	private static final SettingsRegistry INSTANCE = new SettingsRegistry();

	private final Map<String, SettingsProvider> providers = new LinkedHashMap<String, SettingsProvider>();
	private final Map<String, SettingsItem> items = new LinkedHashMap<String, SettingsItem>();
	private final List<SettingsProvider> listeners = new ArrayList<SettingsProvider>();
	private TSIniFile iniFile;

	public static SettingsRegistry Instance()
	{
		return INSTANCE;
	}

	public void register(String name, SettingsProvider provider)
	{
		providers.put(name, provider);
	}

	/** The settings file; the providers registered so far get their stored settings. */
	public void register(TSIniFile ini)
	{
		iniFile = ini;
		for (SettingsProvider p : providers.values())
			restore(p);
	}

	/** Providers told of an update before their settings are taken. */
	void addListener(SettingsProvider listener)
	{
		listeners.add(listener);
	}

	/** Gives the provider its stored settings, if the settings file has them. */
	public void restore(SettingsProvider provider)
	{
		TsProperties props = iniFile != null ? iniFile.getProperties(provider.getSettingsName()) : null;
		if (props != null)
			provider.applySettings(props);
	}

	/** Takes the settings of every provider; the settings file gets a section for each. */
	public void update()
	{
		for (SettingsProvider l : listeners)
			l.settingsChanged("update");
		for (Map.Entry<String, SettingsProvider> e : providers.entrySet())
		{
			items.put(e.getKey(), new SettingsItem(e.getKey(), e.getValue().getSettings()));
			if (iniFile != null)
				iniFile.addSection(e.getKey());
		}
	}

	/** Entries of name and SettingsItem, as of the last update. */
	public Iterator<Map.Entry<String, SettingsItem>> iterator()
	{
		return items.entrySet().iterator();
	}
}
