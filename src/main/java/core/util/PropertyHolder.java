package core.util;

/**
 * A settings panel: built by init, its values given and taken as properties.
 */
public interface PropertyHolder
{
	void buildLayout();

	default void init()
	{
		buildLayout();
	}

	TsProperties getProperties();

	void setProperties(TsProperties properties);

	void setParameter(String parameter);

	String getId();
}
