package core.util;

import java.util.Comparator;

/**
 * Orders texts by their number value when both are numbers, else as text; numbers come before
 * other texts.
 */
public class NumberStringComparator implements Comparator<Object>
{
	private final boolean ignoreCase;
	private final boolean ascending;

	public NumberStringComparator(boolean ignoreCase, boolean ascending)
	{
		this.ignoreCase = ignoreCase;
		this.ascending = ascending;
	}

	@Override
	public int compare(Object a, Object b)
	{
		Double da = NumberUtil.scanDouble(a, null);
		Double db = NumberUtil.scanDouble(b, null);
		int r;
		if (da != null && db != null)
			r = da.compareTo(db);
		else if (da != null || db != null)
			r = da != null ? -1 : 1;
		else
			r = (ignoreCase ? StringUtil.IGNORE_CASE_COMPARATOR : StringUtil.CASE_SENSITIVE_COMPARATOR).compare(a, b);
		return ascending ? r : -r;
	}
}
