/*
 * Orders Strings by ascending length, with equal lengths comparing as 0; the held IOUtil plays no
 * part, and non-String arguments fail the cast.
 */
package core.util;

import java.util.Comparator;

class LengthComparator implements Comparator {

	final IOUtil util;

	LengthComparator(IOUtil u) {
		util = u;
	}

	@Override
	public int compare(Object o1, Object o2) {
		String s1 = (String) o1;
		String s2 = (String) o2;
		long l1 = s1.length();
		long l2 = s2.length();
		int ret = 1; // aufsteigend
		if (l1 < l2)
			ret = -1;
		else if (l1 == l2)
			ret = 0;

		return ret;
	}
}
