package ts.tables.table0;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import ts.tables.attribtable.BasicTableAttributes;

/**
 * Table attributes read from the text of a table definition: lines "5.ID=PROZESS.NAME" give
 * column entries (the columns in the order of their numbers), lines without a number table
 * entries; empty lines and lines starting with '#', ';' or '[' are skipped (see
 * BasicTableAttributes for the keys).
 */
public class DefaultTableAttributes extends BasicTableAttributes {
	private boolean showSum;
	private boolean striped;

	/**
	 * Reads the definition text; false when it defines no column.
	 */
	public boolean load(String text) {
		columns.clear();
		tableEntries.clear();
		Map<Integer, Map<String, String>> numbered = new TreeMap<Integer, Map<String, String>>();
		for (String line : (text != null ? text : "").split("\\R")) {
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.isEmpty() || "#;[".indexOf(line.charAt(0)) > -1 || eq < 1) {
				continue;
			}
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			int dot = indexOfNumberPrefix(key);
			if (dot < 0) {
				tableEntries.put(key, value);
			} else {
				Integer col = Integer.valueOf(key.substring(0, dot));
				numbered.computeIfAbsent(col, c -> new HashMap<String, String>()).put(key.substring(dot + 1), value);
			}
		}
		columns.addAll(numbered.values());
		return !columns.isEmpty();
	}

	/**
	 * editable off: no cell is editable; allCells off: only columns with an editor or Edit=T.
	 */
	public void setEditMode(boolean editable, boolean allCells) {
		this.editable = editable;
		this.allCellsEditable = allCells;
	}

	public void setCellEditor(Object editor, int row, int col) {
		editors.put(col, editor);
	}

	public void setShowSum(boolean showSum) {
		this.showSum = showSum;
	}

	public void setStriped(boolean striped) {
		this.striped = striped;
	}
}
