package core.util;

import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes flags. Stored flags are "T" and "F"; read are also true/false, 1/0, Y/N,
 * yes/no, J/N, ja/nein and on/off in any case, and the display texts "Ja" and "Nein".
 */
public class BooleanUtil
{
	private static final List<String> TRUE_TEXTS = Arrays.asList("T", "TRUE", "1", "Y", "YES", "J", "JA", "ON");
	private static final List<String> FALSE_TEXTS = Arrays.asList("F", "FALSE", "0", "N", "NO", "NEIN", "OFF");

	private BooleanUtil()
	{
	}

	/** o itself if it is a Boolean, else read from its trimmed text; def if null or unknown. */
	public static Boolean toBoolean(Object o, Boolean def)
	{
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o == null)
			return def;
		String s = o.toString().trim().toUpperCase(java.util.Locale.ROOT);
		if (TRUE_TEXTS.contains(s))
			return Boolean.TRUE;
		if (FALSE_TEXTS.contains(s))
			return Boolean.FALSE;
		return def;
	}

	public static boolean booleanValue(Object o, boolean def)
	{
		return toBoolean(o, Boolean.valueOf(def)).booleanValue();
	}

	public static boolean isTrue(Object o)
	{
		return booleanValue(o, false);
	}

	/** The stored form, "T" or "F". */
	public static String toString(boolean b)
	{
		return b ? "T" : "F";
	}

	/** "T" or "F", or def if b is null. */
	public static String toString(Boolean b, String def)
	{
		return b == null ? def : toString(b.booleanValue());
	}

	public static String toString(boolean b, String yes, String no)
	{
		return b ? yes : no;
	}

	/** yes, no, or nullText if b is null. */
	public static String format(Boolean b, String yes, String no, String nullText)
	{
		return b == null ? nullText : toString(b.booleanValue(), yes, no);
	}

	/** The text shown to the user, "Ja" or "Nein"; toBoolean reads it back. */
	public static String toDisplayString(boolean b)
	{
		return b ? "Ja" : "Nein";
	}

	public static String toText(boolean b)
	{
		return toDisplayString(b);
	}
}
