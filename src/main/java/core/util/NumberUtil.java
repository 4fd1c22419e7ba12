package core.util;

/**
 * Number conversions that never throw: a value that is null or does not parse gives the caller's
 * default. A Number is taken as it is; any other object is read from its trimmed text.
 */
public class NumberUtil
{
	private NumberUtil()
	{
	}

	private static Long parseLong(Object o, boolean trim)
	{
		if (o instanceof Number)
			return Long.valueOf(((Number) o).longValue());
		if (o == null)
			return null;
		try
		{
			return Long.valueOf(trim ? o.toString().trim() : o.toString());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * The int value of o, or def if o is null, does not parse or lies outside the int range;
	 * ok[0] (if given) tells whether it parsed.
	 */
	public static int parseIntChecked(Object o, int def, boolean[] ok, boolean trim)
	{
		Long l = parseLong(o, trim);
		boolean valid = l != null && l.longValue() == l.intValue();
		if (ok != null && ok.length > 0)
			ok[0] = valid;
		return valid ? l.intValue() : def;
	}

	public static int parseInt(String s, int def, boolean trim)
	{
		return parseIntChecked(s, def, null, trim);
	}

	public static int convertTo_int(Object o, int def)
	{
		return parseIntChecked(o, def, null, true);
	}

	public static int toInt(Object o, int def, boolean[] ok)
	{
		return parseIntChecked(o, def, ok, true);
	}

	public static int toInt(Object o, int def)
	{
		return convertTo_int(o, def);
	}

	public static int intValue(Object o, int def)
	{
		return convertTo_int(o, def);
	}

	public static Integer convertTo_Integer(Object o, Integer def)
	{
		boolean[] ok = new boolean[1];
		int i = parseIntChecked(o, 0, ok, true);
		return ok[0] ? Integer.valueOf(i) : def;
	}

	public static Integer toInteger(Object o, Integer def)
	{
		return convertTo_Integer(o, def);
	}

	public static Long toLong(Object o, Long def)
	{
		Long l = parseLong(o, true);
		return l != null ? l : def;
	}

	/**
	 * The double value of o, or def if it does not parse. A decimal comma counts as a point, so
	 * "2,5" gives 2.5.
	 */
	public static Double scanDouble(Object o, Double def)
	{
		if (o instanceof Number)
			return Double.valueOf(((Number) o).doubleValue());
		if (o == null)
			return def;
		try
		{
			return Double.valueOf(o.toString().trim().replace(',', '.'));
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	public static Double toDouble(Object o, Double def)
	{
		return scanDouble(o, def);
	}

	/** As scanDouble; ok[0] (if given) tells whether it parsed. */
	public static double parseDouble(String s, double def, boolean[] ok)
	{
		Double d = scanDouble(s, null);
		if (ok != null && ok.length > 0)
			ok[0] = d != null;
		return d != null ? d.doubleValue() : def;
	}

	/** o itself if it is a Number, else a Long or Double read from its text, else def. */
	public static Number toNumber(Object o, Number def)
	{
		if (o instanceof Number)
			return (Number) o;
		Long l = parseLong(o, true);
		if (l != null)
			return l;
		Double d = scanDouble(o, null);
		return d != null ? d : def;
	}

	public static int compare(long a, long b)
	{
		return Long.compare(a, b);
	}

	/** d rounded half up to an int. */
	public static int roundToInteger(double d)
	{
		return (int) Math.round(d);
	}

	public static int round_double_to_int(double d)
	{
		return roundToInteger(d);
	}

	/** bytes in gigabytes (1024^3), rounded to the given number of decimals. */
	public static double convertBytesToGigabytes(long bytes, int decimals)
	{
		double scale = Math.pow(10, decimals);
		return Math.round(bytes / (1024.0 * 1024.0 * 1024.0) * scale) / scale;
	}
}
