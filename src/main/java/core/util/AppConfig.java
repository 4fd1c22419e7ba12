package core.util;

/**
 * Base of an application's settings singleton. The settings are the JVM system properties
 * (java -Dkey=value ...) unless loadProperties is given others.
 */
public abstract class AppConfig
{
	private final TsProperties settings = new TsProperties();

	public abstract String getAppName();

	/** Starts with no settings; subclasses then load theirs. */
	public void initialize(String[] args)
	{
		settings.clear();
	}

	/** Adds the given settings; null adds the system properties. */
	public void loadProperties(TsProperties properties)
	{
		settings.merge(properties != null ? properties : System.getProperties());
	}

	public String getSetting(String key, String defaultValue)
	{
		return settings.getProperty(key, defaultValue);
	}

	public boolean getBooleanSetting(String key, boolean defaultValue)
	{
		return settings.getProperty(key, defaultValue);
	}
}
