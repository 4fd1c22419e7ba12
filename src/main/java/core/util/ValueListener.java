package core.util;

/**
 * Gives the value (e.g. the text) for a key.
 */
public interface ValueListener
{
	String Get(String key);
}
