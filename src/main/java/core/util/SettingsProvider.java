package core.util;

/**
 * A part whose settings are stored by name with the program's settings. Each pair of names is one
 * member: an implementation writes one of each pair and the other hands on to it.
 */
public interface SettingsProvider
{
	String getSettingsName();

	/** The settings to store. */
	default TsProperties getSettings()
	{
		return getProperties();
	}

	default TsProperties getProperties()
	{
		return getSettings();
	}

	/** Takes stored settings. */
	default void applySettings(TsProperties settings)
	{
		setProperties(settings);
	}

	default void setProperties(TsProperties settings)
	{
		applySettings(settings);
	}

	/** Tells of an event (e.g. settings loaded or about to be saved). */
	default void settingsChanged(String event)
	{
		handleEvent(event);
	}

	default void handleEvent(String event)
	{
		settingsChanged(event);
	}
}
