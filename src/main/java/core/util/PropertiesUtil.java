package core.util;

import java.util.Properties;

/**
 * Helpers for java.util.Properties.
 */
public class PropertiesUtil
{
	/** The value of key in props, defaultValue when props is null or has no such key. */
	public static String getProperty(Properties props, String key, String defaultValue)
	{
		return props != null ? props.getProperty(key, defaultValue) : defaultValue;
	}
}
