package core.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates; invalid patterns and text give the caller's default, never an
 * exception.
 */
public class DateFormatUtil
{
	/** Date patterns offered for choice, e.g. in the table row filter. */
	public static final String[] PATTERNS = {"dd.MM.yyyy", "dd.MM.yyyy HH:mm", "dd.MM.yyyy HH:mm:ss", "yyyy-MM-dd",
			"yyyy-MM-dd HH:mm:ss", "HH:mm", "HH:mm:ss"};

	private DateFormatUtil()
	{
	}

	/** date in format, or def if either is null. */
	public static String formatDate(DateFormat format, Date date, String def)
	{
		return format == null || date == null ? def : format.format(date);
	}

	public static String format(DateFormat format, Date date)
	{
		return formatDate(format, date, null);
	}

	/**
	 * date in the SimpleDateFormat pattern, for locale (a Locale, or the default locale), or def if
	 * the pattern is invalid.
	 */
	public static String formatDate(String pattern, Date date, Object locale, String def)
	{
		Locale loc = locale instanceof Locale ? (Locale) locale : null;
		return formatDate(DateFormatFactory.createDateFormat(pattern, loc, null), date, def);
	}

	/** The date that text gives in format, or null. */
	public static Date parse(DateFormat format, String text)
	{
		if (format == null || text == null)
			return null;
		try
		{
			return format.parse(text);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/** The date that text gives in the pattern, for locale (as in formatDate), or def. */
	public static Date parseDate(String pattern, String text, Object locale, Date def)
	{
		Locale loc = locale instanceof Locale ? (Locale) locale : null;
		Date d = parse(DateFormatFactory.createDateFormat(pattern, loc, null), text);
		return d != null ? d : def;
	}
}
