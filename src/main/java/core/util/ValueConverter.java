package core.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Converts the text values of a map into numbers or dates in a given format.
 */
public class ValueConverter
{
	private ValueConverter()
	{
	}

	/**
	 * A map with the values of values that parse as numbers in format (see NumberParser) for
	 * locale; the others are left out.
	 */
	public static Map<Object, Object> toNumbers(Map<?, ?> values, String format, Locale locale)
	{
		Map<Object, Object> r = new HashMap<Object, Object>();
		for (Map.Entry<?, ?> e : values.entrySet())
		{
			Number n = e.getValue() instanceof Number ? (Number) e.getValue()
					: NumberParser.parse(format, StringUtil.valueOf(e.getValue()), locale, null);
			if (n != null)
				r.put(e.getKey(), n);
		}
		return r;
	}

	/** As toNumbers, for dates in the SimpleDateFormat pattern format. */
	public static Map<Object, Object> toDates(Map<?, ?> values, String format, Locale locale)
	{
		Map<Object, Object> r = new HashMap<Object, Object>();
		for (Map.Entry<?, ?> e : values.entrySet())
		{
			Object d = DateFormatUtil.parseDate(format, StringUtil.valueOf(e.getValue()), locale, null);
			if (d != null)
				r.put(e.getKey(), d);
		}
		return r;
	}
}
