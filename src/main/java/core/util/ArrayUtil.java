package core.util;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Null-safe array helpers: checked element access, search, append and remove.
 */
public class ArrayUtil
{
	private ArrayUtil()
	{
	}

	/** Element i, or null if the array is null or i is out of range. */
	public static Object getElement(Object[] a, int i)
	{
		return a != null && i >= 0 && i < a.length ? a[i] : null;
	}

	public static Object elementAt(Object[] a, int i)
	{
		return getElement(a, i);
	}

	public static Object getOrNull(Object[] a, int i)
	{
		return getElement(a, i);
	}

	/** Index of the first element equal to s at or after start, or -1. */
	public static int indexOf(String[] a, String s, int start)
	{
		for (int i = Math.max(0, start); a != null && i < a.length; i++)
			if (a[i] == null ? s == null : a[i].equals(s))
				return i;
		return -1;
	}

	/** A new array with x after the elements of a (a may be null). */
	@SuppressWarnings("unchecked")
	public static <T> T[] append(T[] a, T x)
	{
		if (a == null)
			a = (T[]) Array.newInstance(x != null ? x.getClass() : Object.class, 0);
		T[] r = Arrays.copyOf(a, a.length + 1);
		r[a.length] = x;
		return r;
	}

	/** A new array without element i; a itself if i is out of range. */
	public static <T> T[] remove(T[] a, int i)
	{
		if (a == null || i < 0 || i >= a.length)
			return a;
		T[] r = Arrays.copyOf(a, a.length - 1);
		System.arraycopy(a, i + 1, r, i, a.length - i - 1);
		return r;
	}

	/** Each element as text (null stays null); null gives an empty array. */
	public static String[] toStringArray(Object[] a)
	{
		String[] r = new String[a == null ? 0 : a.length];
		for (int i = 0; i < r.length; i++)
			r[i] = StringUtil.valueOf(a[i]);
		return r;
	}
}
