package core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Null-safe string helpers: comparing, cutting, splitting, padding and ${NAME} replacement.
 * Flags named ignoreCase compare without regard to case; a null text is handled, never thrown on.
 */
public class StringUtil
{
	/** Line separator of this system. */
	public static final String LSEP = System.getProperty("line.separator", "\n");

	/** Case-sensitive text order; null first. */
	public static final Comparator<Object> CASE_SENSITIVE_COMPARATOR = (a, b) -> compare(a, b, false);
	/** Case-insensitive text order; null first. */
	public static final Comparator<Object> IGNORE_CASE_COMPARATOR = (a, b) -> compare(a, b, true);
	public static final Comparator<Object> STRING_COMPARATOR = CASE_SENSITIVE_COMPARATOR;
	public static final Comparator<Object> stringComparator = CASE_SENSITIVE_COMPARATOR;
	public static final Comparator<Object> caseAscending = CASE_SENSITIVE_COMPARATOR;
	public static final Comparator<Object> caseDescending = Collections.reverseOrder(CASE_SENSITIVE_COMPARATOR);
	public static final Comparator<Object> ignoreCaseAscending = IGNORE_CASE_COMPARATOR;
	public static final Comparator<Object> ignoreCaseDescending = Collections.reverseOrder(IGNORE_CASE_COMPARATOR);

	private StringUtil()
	{
	}

	private static int compare(Object a, Object b, boolean ignoreCase)
	{
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		return ignoreCase ? a.toString().compareToIgnoreCase(b.toString()) : a.toString().compareTo(b.toString());
	}

	/**
	 * Text kept as a number table by the program's own code. Decodes nothing: always "".
	 */
	public static String createString(int[] codes)
	{
		return "";
	}

	//-----------------------------------------------------------------
	// conversion and length
	//-----------------------------------------------------------------

	/**
	 * o.toString(), trimmed if trim is set; def if o is null.
	 */
	public static String toString(Object o, boolean trim, String def)
	{
		if (o == null)
			return def;
		String s = o.toString();
		return trim ? s.trim() : s;
	}

	/** o.toString(), or def if o is null. */
	public static String valueOf(Object o, String def)
	{
		return o == null ? def : o.toString();
	}

	public static String valueOf(Object o)
	{
		return valueOf(o, null);
	}

	public static String asString(Object o, String def)
	{
		return valueOf(o, def);
	}

	public static String asString(Object o)
	{
		return valueOf(o, null);
	}

	public static String valueOrDefault(Object o, String def)
	{
		return valueOf(o, def);
	}

	public static String toStringOrDefault(Object o, String def)
	{
		return valueOf(o, def);
	}

	/** Trimmed text; null stays null. */
	public static String trim(String s)
	{
		return s == null ? null : s.trim();
	}

	/**
	 * Length of s (of s trimmed, if trim is set); def if s is null.
	 */
	public static int length(String s, boolean trim, int def)
	{
		if (s == null)
			return def;
		return trim ? s.trim().length() : s.length();
	}

	public static int length(String s, int def)
	{
		return length(s, false, def);
	}

	public static int getLength(String s, int def)
	{
		return length(s, false, def);
	}

	public static int lengthOf(String s, int def)
	{
		return length(s, false, def);
	}

	public static int safeLength(String s, int def)
	{
		return length(s, false, def);
	}

	/** True if s is null or empty (blank, if trim is set). */
	public static boolean isEmpty(String s, boolean trim)
	{
		return length(s, trim, 0) < 1;
	}

	/** True if s has at least one character (one non-blank, if trim is set). */
	public static boolean hasText(String s, boolean trim)
	{
		return !isEmpty(s, trim);
	}

	//-----------------------------------------------------------------
	// comparing and searching
	//-----------------------------------------------------------------

	/** True if both are null or both texts are equal. */
	public static boolean equals(String a, String b, boolean ignoreCase)
	{
		if (a == null || b == null)
			return a == b;
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	public static boolean isEqual(String a, String b)
	{
		return equals(a, b, false);
	}

	/** Index of sub in s, -1 if either is null or sub is not found. */
	public static int indexOf(String s, String sub, boolean ignoreCase)
	{
		return find(s, sub, ignoreCase, false);
	}

	public static int indexOf(String s, char c)
	{
		return s == null ? -1 : s.indexOf(c);
	}

	public static int lastIndexOf(String s, String sub)
	{
		return s == null || sub == null ? -1 : s.lastIndexOf(sub);
	}

	public static boolean contains(String s, String sub, boolean ignoreCase)
	{
		return indexOf(s, sub, ignoreCase) >= 0;
	}

	public static boolean contains(String s, char c)
	{
		return indexOf(s, c) >= 0;
	}

	public static boolean containsText(String s, String sub)
	{
		return contains(s, sub, false);
	}

	/** False if either is null. */
	public static boolean startsWith(String s, String prefix, boolean ignoreCase)
	{
		if (s == null || prefix == null)
			return false;
		return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	/** False if either is null. */
	public static boolean endsWith(String s, String suffix, boolean ignoreCase)
	{
		if (s == null || suffix == null)
			return false;
		return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
	}

	public static boolean hasPrefix(String s, String prefix)
	{
		return startsWith(s, prefix, false);
	}

	public static boolean hasSuffix(String s, String suffix)
	{
		return endsWith(s, suffix, false);
	}

	/** Number of non-overlapping occurrences of sub in s. */
	public static int occurrencesOf(String s, String sub)
	{
		if (s == null || sub == null || sub.isEmpty())
			return 0;
		int n = 0;
		for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length()))
			n++;
		return n;
	}

	//-----------------------------------------------------------------
	// cutting
	//-----------------------------------------------------------------

	/** s.substring(begin, end) with both bounds clamped to the text; null stays null. */
	public static String substring(String s, int begin, int end)
	{
		if (s == null)
			return null;
		begin = Math.max(0, Math.min(begin, s.length()));
		end = Math.max(begin, Math.min(end, s.length()));
		return s.substring(begin, end);
	}

	/** Text from begin to the end, clamped. */
	public static String substringFrom(String s, int begin)
	{
		return s == null ? null : substring(s, begin, s.length());
	}

	/** At most len characters from begin, clamped. */
	public static String safeSubstring(String s, int begin, int len)
	{
		return substring(s, begin, begin + len);
	}

	/** Index of the first (or last) sep in s, -1 if either is null or sep is not found. */
	private static int find(String s, String sep, boolean ignoreCase, boolean last)
	{
		if (s == null || sep == null)
			return -1;
		int n = s.length() - sep.length();
		for (int k = 0; k <= n; k++)
		{
			int i = last ? n - k : k;
			if (s.regionMatches(ignoreCase, i, sep, 0, sep.length()))
				return i;
		}
		return -1;
	}

	/**
	 * Text before sep.
	 * @param ignoreCase sep is found without regard to case
	 * @param last the last occurrence of sep counts, else the first
	 * @param trim the result is trimmed
	 * @param def returned as it is when s or sep is null or sep is not found
	 * For example ("selrotia.JAR", ".jar", true, true, true, x) gives "selrotia".
	 */
	public static String substringBefore(String s, String sep, boolean ignoreCase, boolean last, boolean trim, String def)
	{
		int i = find(s, sep, ignoreCase, last);
		if (i < 0)
			return def;
		String r = s.substring(0, i);
		return trim ? r.trim() : r;
	}

	/**
	 * Text after sep; the flags and def mean the same as in substringBefore.
	 * For example ("GRAPH.COLOR", ".", true, false, true, x) gives "COLOR".
	 */
	public static String substringAfter(String s, String sep, boolean ignoreCase, boolean last, boolean trim, String def)
	{
		int i = find(s, sep, ignoreCase, last);
		if (i < 0)
			return def;
		String r = s.substring(i + sep.length());
		return trim ? r.trim() : r;
	}

	/** Text after the last c; s itself if there is no c. */
	public static String substringAfterLast(String s, char c)
	{
		return s == null ? null : s.substring(s.lastIndexOf(c) + 1);
	}

	/** s without one leading prefix; s itself if it does not start with prefix. */
	public static String stripLeadingString(String s, String prefix, boolean ignoreCase)
	{
		return startsWith(s, prefix, ignoreCase) ? s.substring(prefix.length()) : s;
	}

	/** s without one trailing suffix; s itself if it does not end with suffix. */
	public static String stripTrailingString(String s, String suffix, boolean ignoreCase)
	{
		return endsWith(s, suffix, ignoreCase) ? s.substring(0, s.length() - suffix.length()) : s;
	}

	/** s without all leading repetitions of prefix, e.g. ("//a/", "/") gives "a/". */
	public static String trimLeading(String s, String prefix)
	{
		if (prefix == null || prefix.isEmpty())
			return s;
		while (startsWith(s, prefix, false))
			s = s.substring(prefix.length());
		return s;
	}

	public static String removeLeading(String s, String prefix)
	{
		return trimLeading(s, prefix);
	}

	/** s without the leading characters that chars holds. */
	public static String stripLeadingChars(String s, String chars, boolean ignoreCase)
	{
		if (s == null || chars == null)
			return s;
		int i = 0;
		while (i < s.length() && indexOf(chars, String.valueOf(s.charAt(i)), ignoreCase) >= 0)
			i++;
		return s.substring(i);
	}

	/** s without the trailing characters that chars holds. */
	public static String stripTrailingChars(String s, String chars, boolean ignoreCase)
	{
		if (s == null || chars == null)
			return s;
		int i = s.length();
		while (i > 0 && indexOf(chars, String.valueOf(s.charAt(i - 1)), ignoreCase) >= 0)
			i--;
		return s.substring(0, i);
	}

	/** s without the characters of chars at both ends. */
	public static String trimChars(String s, String chars)
	{
		return stripTrailingChars(stripLeadingChars(s, chars, false), chars, false);
	}

	/**
	 * s without c at both ends: all repetitions, or only one at each end if once is set.
	 */
	public static String trimChar(String s, char c, boolean once)
	{
		if (s == null)
			return null;
		int b = 0;
		int e = s.length();
		while (b < e && s.charAt(b) == c && (!once || b == 0))
			b++;
		while (e > b && s.charAt(e - 1) == c && (!once || e == s.length()))
			e--;
		return s.substring(b, e);
	}

	/** s without leading c characters. */
	public static String stripLeading(String s, char c)
	{
		return stripLeadingChars(s, String.valueOf(c), false);
	}

	public static String stripLeadingChar(String s, char c)
	{
		return stripLeading(s, c);
	}

	/** s without trailing c characters. */
	public static String removeTrailingChar(String s, char c)
	{
		return stripTrailingChars(s, String.valueOf(c), false);
	}

	/** s without any whitespace. */
	public static String stripAllWhitespace(String s)
	{
		return s == null ? null : s.replaceAll("\\s+", "");
	}

	/** s cut to max characters, the last ones replaced by ellipsis, e.g. ("abcdef", 5, "..") gives "abc..". */
	public static String abbreviate(String s, int max, String ellipsis)
	{
		if (s == null || s.length() <= max)
			return s;
		String e = ellipsis == null ? "" : ellipsis;
		return s.substring(0, Math.max(0, max - e.length())) + e;
	}

	/** s filled with blanks on the right up to len characters. */
	public static String padRight(String s, int len)
	{
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < len)
			sb.append(' ');
		return sb.toString();
	}

	/** s filled with blanks on the left up to len characters. */
	public static String padLeft(String s, int len)
	{
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < len)
			sb.insert(0, ' ');
		return sb.toString();
	}

	/** Trimmed upper-case form of a keyword value, so "src_vprozess " compares as "SRC_VPROZESS". */
	public static String normalize(String s)
	{
		return s == null ? null : s.trim().toUpperCase(Locale.ROOT);
	}

	/** Trimmed file-name suffix with every character a file name cannot hold replaced by "_". */
	public static String normalizeSuffix(String s)
	{
		return s == null ? "" : s.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	//-----------------------------------------------------------------
	// replacing
	//-----------------------------------------------------------------

	/** Every occurrence of what in s replaced by with, literally. */
	public static String replace(String s, String what, String with)
	{
		if (s == null || what == null || what.isEmpty())
			return s;
		return s.replace(what, with == null ? "" : with);
	}

	public static String replaceAll(String s, String what, String with)
	{
		return replace(s, what, with);
	}

	public static String replaceText(String s, String what, String with)
	{
		return replace(s, what, with);
	}

	public static String replaceString(String s, String what, String with)
	{
		return replace(s, what, with);
	}

	public static String replaceChar(String s, char what, char with)
	{
		return s == null ? null : s.replace(what, with);
	}

	/**
	 * Replaces each start + keyPrefix + KEY + end in text by the map's value for KEY; a null value
	 * gives defaultValue. Names that the map does not hold are left as they are. The delimiters
	 * are literal text, e.g. "${" and "}", or "$\{" and "\}" in RTF.
	 */
	public static String replaceMacros(String text, Map<?, ?> map, String defaultValue, String keyPrefix, String start, String end)
	{
		if (text == null || map == null)
			return text;
		String prefix = start + (keyPrefix == null ? "" : keyPrefix);
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		int i;
		while ((i = text.indexOf(prefix, pos)) >= 0)
		{
			int j = text.indexOf(end, i + prefix.length());
			if (j < 0)
				break;
			String key = text.substring(i + prefix.length(), j);
			sb.append(text, pos, i);
			if (map.containsKey(key))
				sb.append(valueOf(map.get(key), defaultValue == null ? "" : defaultValue));
			else
				sb.append(text, i, j + end.length());
			pos = j + end.length();
		}
		return sb.append(text.substring(pos)).toString();
	}

	/** Replaces each ${KEY} by the map's value; see replaceMacros. */
	public static String replaceVars(String text, Map<?, ?> map, String defaultValue)
	{
		return replaceMacros(text, map, defaultValue, "", "${", "}");
	}

	public static String replaceVariables(String text, Map<?, ?> map, String defaultValue)
	{
		return replaceVars(text, map, defaultValue);
	}

	public static String replacePlaceholders(String text, Map<?, ?> map, String defaultValue)
	{
		return replaceVars(text, map, defaultValue);
	}

	public static String substitute(String text, Map<?, ?> map, String defaultValue)
	{
		return replaceVars(text, map, defaultValue);
	}

	/**
	 * Escapes the regex characters .[]{}()*+?|$ so the text matches literally; backslashes and "^"
	 * stay, so a caller may escape and anchor the text itself.
	 */
	public static String prepareRegex(String s)
	{
		return s == null ? null : s.replaceAll("([.\\[\\]{}()*+?|$])", "\\\\$1");
	}

	//-----------------------------------------------------------------
	// splitting and joining
	//-----------------------------------------------------------------

	/** Splits at every literal sep; empty parts are kept. Null gives an empty array. */
	public static String[] split(String s, String sep)
	{
		if (s == null)
			return new String[0];
		if (sep == null || sep.isEmpty())
			return new String[] {s};
		List<String> parts = new ArrayList<String>();
		int pos = 0;
		int i;
		while ((i = s.indexOf(sep, pos)) >= 0)
		{
			parts.add(s.substring(pos, i));
			pos = i + sep.length();
		}
		parts.add(s.substring(pos));
		return parts.toArray(new String[0]);
	}

	public static String[] split(String s, char sep)
	{
		return split(s, String.valueOf(sep));
	}

	/**
	 * Splits tab-separated lines at a column: part 0 holds the columns before col, part 1 the
	 * others, each as lines joined by "\n".
	 */
	public static String[] splitAt(String s, int col)
	{
		StringBuilder left = new StringBuilder();
		StringBuilder right = new StringBuilder();
		for (String line : split(s == null ? "" : s.replace("\r", ""), "\n"))
		{
			String[] cells = split(line, "\t");
			int n = Math.min(col, cells.length);
			left.append(join(Arrays.asList(cells).subList(0, n), "\t")).append('\n');
			right.append(join(Arrays.asList(cells).subList(n, cells.length), "\t")).append('\n');
		}
		return new String[] {left.toString(), right.toString()};
	}

	/** Trimmed, non-empty parts of s between the seps. */
	public static Set<String> splitToSet(String s, String sep)
	{
		Set<String> set = new LinkedHashSet<String>();
		for (String part : split(s, sep))
			if (!part.trim().isEmpty())
				set.add(part.trim());
		return set;
	}

	/**
	 * Reads "KEY=VALUE;KEY=VALUE" into target (cleared first; a new map if null) and returns it;
	 * null separators mean ";" and "=". A part without the key separator is skipped.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Map<String, String> splitToMap(String s, Object entrySep, Object keySep, Map target)
	{
		Map<String, String> map = target != null ? target : new HashMap<String, String>();
		map.clear();
		String ks = keySep == null ? "=" : keySep.toString();
		for (String part : split(s, entrySep == null ? ";" : entrySep.toString()))
		{
			int i = part.indexOf(ks);
			if (i > 0)
				map.put(part.substring(0, i).trim(), part.substring(i + ks.length()));
		}
		return map;
	}

	public static Map<String, String> convertMapStringToMap(String s)
	{
		return splitToMap(s, null, null, null);
	}

	public static Set<String> convertStringArrayToSet(String[] a)
	{
		Set<String> set = new LinkedHashSet<String>();
		if (a != null)
			Collections.addAll(set, a);
		return set;
	}

	/** Element i of a, or def if a is null or i is out of range. */
	public static String getElementChecked(String[] a, int i, String def)
	{
		return a != null && i >= 0 && i < a.length ? a[i] : def;
	}

	/** Element i of the list as text, or def if the list is null, too short or holds null there. */
	public static String listItemOr(List<?> list, int i, String def)
	{
		return list != null && i >= 0 && i < list.size() ? valueOf(list.get(i), def) : def;
	}

	public static String getAt(List<?> list, int i, String def)
	{
		return listItemOr(list, i, def);
	}

	/** The elements joined by sep; a null element appears as nullText. */
	public static String join(Object[] a, String sep, String nullText)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; a != null && i < a.length; i++)
		{
			if (i > 0)
				sb.append(sep);
			sb.append(valueOf(a[i], nullText));
		}
		return sb.toString();
	}

	public static String join(List<?> list, String sep)
	{
		return join(list == null ? null : list.toArray(), sep, "");
	}
}
