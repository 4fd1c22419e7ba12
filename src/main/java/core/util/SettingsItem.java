package core.util;

/**
 * One named set of settings, e.g. an ini file section.
 */
public class SettingsItem
{
	private final String name;
	private final TsProperties properties;

	public SettingsItem(String name, TsProperties properties)
	{
		this.name = name;
		this.properties = properties;
	}

	public String getName()
	{
		return name;
	}

	public TsProperties getProperties()
	{
		return properties;
	}
}
