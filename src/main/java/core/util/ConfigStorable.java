package core.util;

import java.util.Map;

/**
 * A part whose state is kept as one configuration string. toConfigString/fromConfigString and
 * getFileSelection/setFileSelection are one member under two names: an implementation writes one
 * pair and the other hands on to it. extraData may be null.
 */
public interface ConfigStorable
{
	default String toConfigString(Map<String, Object> extraData)
	{
		return getFileSelection(extraData);
	}

	/** Restores a state given by toConfigString; false when the string was not taken. */
	default boolean fromConfigString(String config, Map<String, Object> extraData)
	{
		return setFileSelection(config, extraData);
	}

	default String getFileSelection(Map<String, Object> extraData)
	{
		return toConfigString(extraData);
	}

	default boolean setFileSelection(String config, Map<String, Object> extraData)
	{
		return fromConfigString(config, extraData);
	}

	default String getExpression(Map<String, Object> extraData)
	{
		return toConfigString(extraData);
	}

	default boolean setExpression(String config, Map<String, Object> extraData)
	{
		return fromConfigString(config, extraData);
	}
}
