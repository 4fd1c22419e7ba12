package core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Creates date formats from SimpleDateFormat patterns.
 */
public class DateFormatFactory
{
	private DateFormatFactory()
	{
	}

	/**
	 * A format for pattern in locale (the default locale if null), or def if the pattern is null
	 * or invalid.
	 */
	public static DateFormat createDateFormat(String pattern, Locale locale, DateFormat def)
	{
		if (pattern == null)
			return def;
		try
		{
			return new SimpleDateFormat(pattern, locale != null ? locale : Locale.getDefault());
		}
		catch (IllegalArgumentException e)
		{
			return def;
		}
	}
}
