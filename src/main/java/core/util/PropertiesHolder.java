package core.util;

/**
 * A part whose state is saved and restored as properties (e.g. in an ini section). Each pair of
 * names is one member: an implementation writes one of each pair and the other hands on to it.
 */
public interface PropertiesHolder
{
	/** The current state. */
	default TsProperties getProperties()
	{
		return saveProperties();
	}

	default TsProperties saveProperties()
	{
		return getProperties();
	}

	/** Restores a state given by getProperties. */
	default void setProperties(TsProperties properties)
	{
		loadProperties(properties);
	}

	default void loadProperties(TsProperties properties)
	{
		setProperties(properties);
	}

	/** The name the state is stored under. */
	default String getSectionName()
	{
		return getPropertiesId();
	}

	default String getPropertiesId()
	{
		return getSectionName();
	}

	default void setPropertiesId(String id)
	{
	}

	/** Prints debugging information. */
	default void dumpInfo(String info)
	{
	}
}
