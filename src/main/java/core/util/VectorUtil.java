/*
 * Static helpers for Vectors and Lists used as tables, mostly a Vector of rows where each row is
 * an Object[]. Text comes in through splitLines, splitTokens and parseTable and goes out through
 * listToString, joinRows and joinVector. transpose, getColumn, matrixToVector,
 * listOfArraysToVector and the wrap methods switch between row, column and nested shapes. Null
 * input gives an empty Vector in some methods and null in others, as noted per method, and null
 * cells are written as the caller's nullString when joining.
 */
package core.util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class VectorUtil {

	public static void addAll(Vector orig, Vector sub) {
		// Does nothing when either Vector is null; the elements are added by reference.
		if (orig != null && sub != null)
			orig.addAll(sub);
	}

	public static String listToString(List listobject, String rowSeparator, String nullString) {
		// Puts each element on its own row, with rowSeparator (StringUtil.LSEP when null) only
		// between rows, and flattens an Object[] element with ", ". Example: list ["a", {1, null}]
		// with "|" and nullString "-" gives "a|1, -". A null list gives "".
		StringBuilder stringBuilder = new StringBuilder();
		String sep = rowSeparator != null ? rowSeparator : StringUtil.LSEP;
		int size = listobject != null ? listobject.size() : 0;
		for (int i = 0; i < size; i++) {
			if (i > 0)
				stringBuilder.append(sep);
			Object object = listobject.get(i);
			if (object != null) {
				if (object instanceof Object[]) {
					Object[] objectArray = (Object[]) object;
					int anz = objectArray != null ? objectArray.length : 0;
					for (int j = 0; j < anz; j++) {
						if (j > 0)
							stringBuilder.append(", ");
						Object eo = objectArray[j];
						stringBuilder.append(eo != null ? eo.toString() : nullString);
					}
				} else {
					stringBuilder.append(object.toString());
				}
			} else {
				stringBuilder.append(nullString);
			}
		}
		return stringBuilder.toString();
	}

	public static String joinRows(List list, String cellSeparator, String lineSeparator, String nullString) {
		// Works like listToString, but array rows are joined through StringUtil.join with
		// cellSeparator, a tab by default. An array row must be an Object[], since a primitive
		// array fails the cast. A null row becomes nullString.
		StringBuffer sbuf = new StringBuffer();
		String quer = lineSeparator != null ? lineSeparator : StringUtil.LSEP;
		String cellsep = cellSeparator != null ? cellSeparator : "\t";
		int rows = list != null ? list.size() : 0;
		for (int i = 0; i < rows; i++) {
			Object row = list.get(i);
			if (row == null) {
				sbuf.append(nullString);
				if (i < rows - 1)
					sbuf.append(quer);
				continue;
			}
			if (row.getClass().isArray()) {
				sbuf.append(StringUtil.join((Object[]) row, cellsep, nullString));
			} else {
				sbuf.append(row.toString());
			}
			if (i < rows - 1)
				sbuf.append(quer);
		}
		return sbuf.toString();
	}

	/**
	 * splittet einen String an jedem der Trennzeichen aus seps auf.
	 * Leere Teile werden übersprungen.
	 */
	public static Vector splitTokens(String haystack, String seps) {

		// Runs of separators, and separators at either end, yield no empty tokens. Example:
		// ",a,,b," with "," skips to 1, takes "a" up to the comma at 2, skips to 4, takes "b" up
		// to 5, then reaches the end: [a, b]. Null text or null seps give an empty Vector.
		Vector ret = new Vector();
		int i = 0, j = 0;
		char[] haystackIn = null;

		if (haystack == null || seps == null)
			return ret;

		haystackIn = haystack.toCharArray();
		// j becomes -1 only after the last token has been taken up to the end of the string.
		while (j != -1) {
			while (i < haystack.length() && seps.indexOf(haystackIn[i]) != -1)
				i++;
			if (i == haystack.length())
				break;
			j = indexOfAnyFrom(haystack, i, seps);
			if (j == -1)
				ret.add(haystack.substring(i));
			else {
				ret.add(haystack.substring(i, j));
				i = j + 1;
			}
		}
		return ret;
	}

	private static int indexOfAnyFrom(String haystack, int fromindex, String seps) {
		// Returns the smallest index at or after fromindex of any char in seps, or -1 when none
		// occurs.
		int ret = -1;
		if (haystack == null)
			return ret;
		int shortest_index = haystack.length();
		boolean gefunden = false;
		char[] chars = seps.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int index = haystack.indexOf(chars[i], fromindex);
			if (index > -1 && index <= shortest_index) {
				gefunden = true;
				shortest_index = index;
			}
		}
		if (gefunden)
			ret = shortest_index;
		return ret;
	}

	public static Vector sortedCopy(List vec, Comparator sor) {
		// Sorts a copy and leaves vec untouched; a null comparator sorts by natural order.
		Vector ret = new Vector();
		if (vec == null)
			return ret;
		ret.addAll(vec);
		Collections.sort(ret, sor);
		return ret;
	}

	public static Vector toVector(Collection coll) {
		Vector ret = new Vector();
		if (coll == null)
			return ret;
		ret.addAll(coll);
		return ret;
	}

	public static Vector arrayToVector(Object[] objar) {
		Vector ret = new Vector();
		if (objar == null)
			return ret;
		for (int i = 0; i < objar.length; i++) {
			ret.add(objar[i]);
		}
		return ret;
	}

	public static Vector matrixToVector(Object[][] mat) {
		// A null matrix gives null, but a null row gives an empty inner Vector.
		if (mat == null)
			return null;
		int rows = mat.length;
		Vector ret = new Vector(rows);
		for (int i = 0; i < rows; i++) {
			ret.add(arrayToVector(mat[i]));
		}
		return ret;
	}

	/**
	 * returns each obj wrapped in a own nested vector
	 */
	public static Vector wrapEachInVector(Collection coll) {
		Vector out = new Vector();
		if (coll == null)
			return out;
		Iterator it = coll != null ? coll.iterator() : null;
		while (it != null && it.hasNext()) {
			Object obj = it.next();
			Vector inner = new Vector();
			inner.add(obj);
			out.add(inner);
		}
		return out;
	}

	public static Vector listOfArraysToVector(List list) {
		// Each element must be an Object[] or null, and a null element becomes an empty Vector. A
		// null list gives null.
		if (list == null)
			return null;
		Vector ret = new Vector();
		for (int i = 0; i < list.size(); i++) {
			ret.add(arrayToVector((Object[]) list.get(i)));
		}
		return ret;
	}

	/**
	 * kopiert einen Vector.
	 */
	public static Vector copyVector(Vector vec, boolean deepcopyArrays) {
		// ListUtil.copy decides how deep the copy goes; its result is wrapped in a new Vector.
		List copy = ListUtil.copy(vec, deepcopyArrays);
		return toVector(copy);
	}

	public static Vector copy(Vector vec, boolean deepcopyArrays) {
		return copyVector(vec, deepcopyArrays);
	}

	/**
	 * Turns rows (each a List or an Object[]) into a Vector of column Vectors. Cells missing in a
	 * short or null row become null.
	 */
	public static Vector transpose(Vector rows) {
		// A column is created when a row is wider than any before it, and is padded with r nulls
		// so it lines up with the rows already seen. Narrower or null rows add null to every extra
		// column. Example: rows {"a"}, {"b","c"}, null give columns [a, b, null] and [null, c,
		// null]. Each row must be a List, an Object[] or null.
		Vector cols = new Vector();
		for (int r = 0; r < rows.size(); r++) {
			Object row = rows.get(r);
			List cells = row instanceof Object[] ? Arrays.asList((Object[]) row) : (List) row;
			int width = cells != null ? cells.size() : 0;
			while (cols.size() < width) {
				Vector col = new Vector();
				col.setSize(r);
				cols.add(col);
			}
			for (int c = 0; c < cols.size(); c++)
				((Vector) cols.get(c)).add(c < width ? cells.get(c) : null);
		}
		return cols;
	}

	/**
	 * Zerlegt einen String in Zeilen.
	 * leere und nullzeilen werden ignoriert.
	 */
	public static Vector<String> splitLines(String text) {
		Vector vec = new Vector<String>();
		if (text == null || text.length() <= 0)
			return vec;
		BufferedReader bufrd = null;
		try {
			StringReader sr = new StringReader(text);
			bufrd = new BufferedReader(sr);
			String line = null;
			// Lines are kept untrimmed; only empty and whitespace-only lines are dropped. \n, \r
			// and \r\n all end a line.
			while ((line = bufrd.readLine()) != null) {
				String tline = line.trim();
				if (tline.length() > 0)
					vec.add(line);
			}
		} catch (Exception ex) {
			System.out.println("ERR_156791154816.catched: " + ex);
		} finally {
			IOUtil.Instance().closeQuietly(bufrd);
		}
		return vec;
	}

	/**
	 * parst einen String mit Tabelleninhalt und liefert einen Vector mit je einem
	 * Object-Array pro Tabellenzeile; leere Zeilen werden ignoriert.
	 */
	public static Vector parseTable(String tableText, String colSep) {

		Vector rows2 = new Vector();
		String csep = colSep != null ? colSep : "\t";

		if (tableText != null && tableText.length() > 0) {
			// Blank and whitespace-only lines are dropped here, the same way splitLines drops
			// them.
			Vector rows = new Vector();
			BufferedReader bufrd = null;
			try {
				StringReader fr = new StringReader(tableText);
				bufrd = new BufferedReader(fr);
				String line = null;
				while ((line = bufrd.readLine()) != null) {
					String tline = line.trim();
					if (tline.length() > 0)
						rows.add(line);
				}
			} catch (Exception ex) {
				System.out.println("ERR_157816596873.catched: " + ex);
			} finally {
				IOUtil.Instance().closeQuietly(bufrd);
			}

			// Every row gets the same width: one more than the largest count of colSep in any
			// line. Example: lines "a\tb" and "c\t\td" give width 3, so the first row's third slot
			// is filled from ArrayUtil.getOrNull past the end of its parts.
			int spaltenanz = 0;
			int rowcount = rows.size();

			// die max spaltenanz bestimmen
			for (int i = 0; i < rowcount; i++) {
				String row = (String) rows.get(i);
				int len = StringUtil.occurrencesOf(row, csep);
				len++; // occurrences - 1 !!!
				if (len > spaltenanz)
					spaltenanz = len;
			}

			for (int i = 0; i < rowcount; i++) {

				String row = (String) rows.get(i);
				Object[] arr = new Object[spaltenanz];
				rows2.add(arr);
				String[] parts = StringUtil.split(row, csep);

				for (int j = 0; j < spaltenanz; j++) {
					Object cell = ArrayUtil.getOrNull(parts, j);
					arr[j] = cell;
				}
			}
		}
		return rows2;
	}

	public static String joinVector(Vector vec, String cellSeparator, String nullString) {
		// A null Vector gives null, not an empty string; each non-null value is appended in its
		// string form.
		if (vec == null)
			return null;
		String cellsep = cellSeparator != null ? cellSeparator : "\t";
		int anz = vec.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < anz; i++) {
			if (i > 0)
				sb.append(cellsep);
			Object value = vec.get(i);
			if (value != null)
				sb.append(value);
			else
				sb.append(nullString);
		}
		return sb.toString();
	}

	/**
	 * returns each obj wrapped in its own array
	 */
	public static Vector wrapInRows(List list) {
		Vector tab = null;
		// A null list gives null rather than an empty table.
		if (list != null) {
			tab = new Vector();
			int rowsAnz = list.size();
			for (int i = 0; i < rowsAnz; i++) {
				Object value = list.get(i);
				Object[] row = { value };
				tab.add(row);
			}
		}
		return tab;
	}

	public static Vector getColumn(Vector tabrows, int selcol) {
		Vector colvec = null;
		// The column count comes from row 0 only: if row 0 is null or not an array, the result is
		// an empty Vector. Later rows too short for selcol are skipped, so the result can be
		// shorter than the table; for example, rows {a,b}, {c}, {d,e} with selcol 1 give [b, e]. A
		// negative selcol, or a null or empty table, gives null. Rows after row 0 must be Object[]
		// or null.
		if (tabrows != null && selcol > -1) {
			int zl = tabrows.size();
			if (zl > 0) {
				colvec = new Vector();
				int spalten = 0;
				for (int r = 0; r < zl; r++) {
					if (r == 0) {
						Object mayarr = tabrows.get(r);
						Class arrcl = mayarr != null ? mayarr.getClass() : null;
						if (arrcl != null && arrcl.isArray()) {
							Object[] spaltenar = (Object[]) mayarr;
							spalten = spaltenar.length;
						}
					}
					if (spalten > 0) {
						Object[] spaltenar = (Object[]) tabrows.get(r);
						int zlinezl = spaltenar != null ? spaltenar.length : 0;
						if (selcol < zlinezl) {
							colvec.add(spaltenar[selcol]);
						}
					}
				}
			}
		}

		return colvec;
	}

	public static Vector<String[]> toStringRows(Vector tableObjects) {
		Vector<String[]> ret = null;
		// Each row must be an Object[], and a null row becomes an empty String[]. Cells are
		// converted with StringUtil.toString using null as the default.
		if (tableObjects == null)
			return ret;
		Vector vecstring = new Vector();
		int rowsanz = tableObjects != null ? tableObjects.size() : 0;
		for (int j = 0; j < rowsanz; j++) {
			Object[] row = (Object[]) tableObjects.get(j);
			int colsanz = row != null ? row.length : 0;

			String[] strarr = new String[colsanz];
			vecstring.add(strarr);
			for (int i = 0; i < colsanz; i++) {
				strarr[i] = StringUtil.toString(row[i], true, null);
			}
		}
		return vecstring;
	}

	static public Vector createVector(int size) {
		// The Vector holds size nulls, so set(i, x) works at once for any i below size.
		Vector ret = new Vector(size);
		ret.setSize(size);
		return ret;
	}

	/**
	 * liefert einen neuen Vector ohne die Elemente, deren Text mit startswith beginnt.
	 * vec kann auch null sein
	 */
	public static Vector removeElements(Vector vec, String startswith, boolean clearSource) {
		if (vec == null)
			return null;
		Vector nvec = new Vector();
		// Elements whose string form starts with startswith are left out, and null elements are
		// kept. vec itself is never changed, and clearSource is not read.
		for (int i = 0, len = vec != null ? vec.size() : 0; i < len; i++) {
			Object obj = vec.get(i);
			String str;
			if (obj != null && (str = obj.toString()) != null && str.startsWith(startswith)) {
			} else {
				nvec.add(obj);
			}
		}
		return nvec;
	}

	/**
	 * 
	 * @param querydatalines - each line is an object array. will be modified
	 */
	public static void convertUrlColumns(Vector<Object[]> querydatalines, List<Object[]> urlfields, boolean encoding) {
		// Each urlfields entry is {Integer column, String name}, and only entries named "URL" act.
		// In every non-null row, a non-empty value in that column is URL-encoded or decoded in
		// place, with the original text passed as the default.
		int fl = urlfields != null ? urlfields.size() : 0;
		if (fl > 0) {
			int zl = querydatalines != null ? querydatalines.size() : 0;
			for (int i = 0; i < zl; i++) {
				Object[] sz = querydatalines.get(i);
				if (sz == null)
					continue;
				for (int j = 0; j < fl; j++) {
					Object[] urlfobj = urlfields.get(j);
					int pos = (Integer) urlfobj[0];
					String fname = (String) urlfobj[1];
					Object value = ArrayUtil.getOrNull(sz, pos);
					if (value != null) {
						String strrep = StringUtil.asString(value, null);
						if (strrep != null && strrep.length() >= 1 && "URL".equals(fname)) {
							sz[pos] = encoding ? UrlEncodeUtil.encodeOrDefault(strrep, strrep)
									: UrlEncodeUtil.decodeOrDefault(strrep, strrep);
						}
					}
				}
			}
		}
	}

	static public Object[] getRow(Vector<Object[]> tableRows, int zeile) {
		// Returns null for a negative or out-of-range index, or for a null or empty table.
		Object[] row = null;
		if (zeile > -1) {
			int zl = tableRows != null ? tableRows.size() : 0;
			if (zl > 0 && zeile < zl) {
				row = tableRows.get(zeile);
			}
		}
		return row;
	}
}
