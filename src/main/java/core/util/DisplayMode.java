package core.util;

/**
 * How a value is shown as text: its content, as an array, as a collection or by toString.
 */
public enum DisplayMode
{
	SHOW_CONTENT, SHOW_AS_ARRAY, SHOW_AS_COLLECTION, SHOW_AS_TO_STRING
}
