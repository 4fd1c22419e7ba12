package ts.tables.table0;

import java.util.Collections;
import java.util.Vector;

/**
 * Sorts the rows of a SortableTableModel by one or more columns. Empty cells come first; values of
 * one Comparable class are compared, numbers by value, anything else by its text (case ignored).
 */
class SortIndexer {
	private SortableTableModel model;
	private Vector sortedData;

	void setModel(SortableTableModel sortableTableModel) {
		model = sortableTableModel;
	}

	/**
	 * The rows in model order are sorted (stable) into a new vector of the same row vectors.
	 */
	void sort(int[] columns, boolean[] ascending) {
		Vector<Vector> rows = new Vector<Vector>(model.getDataVector());
		Collections.sort(rows, (a, b) -> {
			for (int n = 0; n < columns.length; n++) {
				int col = columns[n];
				int result = compareValues(col < a.size() ? a.get(col) : null, col < b.size() ? b.get(col) : null);
				if (result != 0) {
					return ascending[n] ? result : -result;
				}
			}
			return 0;
		});
		sortedData = rows;
	}

	Vector getSortedData() {
		return sortedData;
	}

	static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && !(a instanceof String) && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}
}
