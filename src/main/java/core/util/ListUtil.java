package core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

/**
 * Null-safe list helpers: checked element access, copies and duplicate removal.
 */
public class ListUtil
{
	private ListUtil()
	{
	}

	/** Element i, or def if the list is null, i is out of range or the element is null. */
	public static <T> T get(List<T> list, int i, T def)
	{
		T t = getElementChecked(list, i);
		return t != null ? t : def;
	}

	/** Element i, or null if the list is null or i is out of range. */
	public static <T> T getElementChecked(List<T> list, int i)
	{
		return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
	}

	/** Element i if it is an instance of type, else null. */
	@SuppressWarnings("unchecked")
	public static <T> T getItem(List<?> list, int i, Class<T> type)
	{
		Object o = getElementChecked(list, i);
		return type.isInstance(o) ? (T) o : null;
	}

	/** A modifiable list holding value n times. */
	public static <T> List<T> createFilledList(T value, int n)
	{
		return new ArrayList<T>(Collections.nCopies(Math.max(0, n), value));
	}

	/** The elements in a new list. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> toList(Object[] a)
	{
		return a == null ? new ArrayList<T>() : new ArrayList<T>((List<T>) Arrays.asList(a));
	}

	/** Each element as text (null stays null). */
	public static List<String> toStringList(Collection<?> c)
	{
		List<String> list = new ArrayList<String>();
		if (c != null)
			for (Object o : c)
				list.add(StringUtil.valueOf(o));
		return list;
	}

	/** A new list with each element once, in the order of first appearance. */
	public static <T> List<T> removeDuplicates(List<T> list)
	{
		return list == null ? null : new ArrayList<T>(new LinkedHashSet<T>(list));
	}

	/** Removes the elements at the given indices (Numbers) from list. */
	public static void removeIndices(List<?> list, Collection<?> indices)
	{
		List<Integer> sorted = new ArrayList<Integer>();
		for (Object o : indices)
			sorted.add(Integer.valueOf(((Number) o).intValue()));
		sorted.sort(Collections.reverseOrder());
		for (Integer i : new LinkedHashSet<Integer>(sorted))
			if (i.intValue() >= 0 && i.intValue() < list.size())
				list.remove(i.intValue());
	}

	/** True if both are null or hold equal elements in the same order. */
	public static boolean sameContent(List<?> a, List<?> b)
	{
		return Objects.equals(a, b);
	}

	/** A new list with the elements of c; arrays among them are cloned if deepcopyArrays is set. */
	public static List<Object> copy(Collection<?> c, boolean deepcopyArrays)
	{
		List<Object> list = new ArrayList<Object>();
		if (c != null)
			for (Object o : c)
				list.add(deepcopyArrays && o instanceof Object[] ? ((Object[]) o).clone() : o);
		return list;
	}
}
