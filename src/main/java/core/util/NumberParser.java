package core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats and parses numbers with a format given as a java.text.Format, as a DecimalFormat
 * pattern such as "0.00" or "0'%'", or as anything else (then the locale's plain number format).
 */
public class NumberParser
{
	private NumberParser()
	{
	}

	private static Format toFormat(Object format, Locale locale)
	{
		Locale loc = locale != null ? locale : Locale.getDefault();
		if (format instanceof Format)
			return (Format) format;
		if (format instanceof String)
			return new DecimalFormat((String) format, DecimalFormatSymbols.getInstance(loc));
		return NumberFormat.getNumberInstance(loc);
	}

	/** The number (or numeric text) value formatted, or def if value is no number. */
	public static String format(Object format, Object value, String def)
	{
		Number n = NumberUtil.toNumber(value, null);
		if (n == null)
			return def;
		try
		{
			return toFormat(format, null).format(n);
		}
		catch (IllegalArgumentException e)
		{
			return def;
		}
	}

	public static String format(Object format, Object value)
	{
		return format(format, value, "");
	}

	public static String formatOrDefault(Object format, Object value, String def)
	{
		return format(format, value, def);
	}

	/**
	 * The number that the whole trimmed text gives in the format, e.g. ("0'%'", "50%") gives 50;
	 * def if the text is null, the pattern is invalid or text is left over.
	 */
	public static Number parse(Object format, String text, Locale locale, Number def)
	{
		if (text == null)
			return def;
		try
		{
			String s = text.trim();
			ParsePosition pos = new ParsePosition(0);
			Object n = toFormat(format, locale).parseObject(s, pos);
			return n instanceof Number && pos.getIndex() == s.length() ? (Number) n : def;
		}
		catch (IllegalArgumentException e)
		{
			return def;
		}
	}

	public static Number parse(Object format, String text, Number def)
	{
		return parse(format, text, null, def);
	}
}
