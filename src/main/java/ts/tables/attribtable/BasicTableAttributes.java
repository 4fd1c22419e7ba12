package ts.tables.attribtable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import core.util.BooleanUtil;

/**
 * Attributes of the columns of a table (filled by ts.tables.table0.DefaultTableAttributes.load).
 * Column entries: ID (the column's name), Name (header text), Type (STRING, TEXT, BOOL, LONG, INT,
 * NUM, DATE, ROWNUMBER, INDEX), Format, Value, and the flags Key, Booked, Edit, Navigable (T/F).
 * Table entries: Rows (fixed row count), ColumnMode (T/F), Locale (e.g. de_DE). A cell has the
 * attributes of its column; row -1 stands for the column itself.
 */
public class BasicTableAttributes {
	protected final List<Map<String, String>> columns = new ArrayList<Map<String, String>>();
	protected final Map<String, String> tableEntries = new HashMap<String, String>();
	protected final Map<Integer, Object> renderers = new HashMap<Integer, Object>();
	protected final Map<Integer, Object> editors = new HashMap<Integer, Object>();
	protected boolean editable = true;
	protected boolean allCellsEditable = true;

	/**
	 * Index of the '.' that ends a leading number, e.g. 2 for "05.Cluster=A1"; -1 without one.
	 */
	public static int indexOfNumberPrefix(String s) {
		int n = 0;
		while (s != null && n < s.length() && Character.isDigit(s.charAt(n))) {
			n++;
		}
		return n > 0 && n < s.length() && s.charAt(n) == '.' ? n : -1;
	}

	protected String get(int col, String key) {
		return col >= 0 && col < columns.size() ? columns.get(col).get(key) : null;
	}

	private boolean isType(int col, String... types) {
		String type = get(col, "Type");
		for (String t : types) {
			if (t.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public int getColCount() {
		return getColumnCount();
	}

	/**
	 * The fixed row count, 0 when the rows are not fixed.
	 */
	public int getRowCount() {
		try {
			return Integer.parseInt(tableEntries.getOrDefault("Rows", "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean hasFixedRows() {
		return getRowCount() > 0;
	}

	public boolean isColumnMode() {
		return BooleanUtil.booleanValue(tableEntries.get("ColumnMode"), true);
	}

	public Locale getLocale() {
		String tag = tableEntries.get("Locale");
		return tag != null ? Locale.forLanguageTag(tag.trim().replace('_', '-')) : Locale.getDefault();
	}

	public String getColumnName(int row, int col, String def) {
		String id = get(col, "ID");
		return id != null ? id : def;
	}

	public String getCellName(int row, int col, Object def) {
		return getColumnName(row, col, def != null ? def.toString() : null);
	}

	public String getCellId(int row, int col) {
		return getCellName(row, col, row + "," + col);
	}

	/**
	 * The header text: Name, else ID.
	 */
	public String getColumnTitle(int col) {
		String name = get(col, "Name");
		return name != null ? name : getColumnName(-1, col, "");
	}

	/**
	 * {row, column} of the named cell: {-1, column} for a column's name, {-1, -1} for no cell.
	 */
	public int[] getCellIndex(Object name) {
		for (int col = 0; name != null && col < columns.size(); col++) {
			if (name.toString().equals(get(col, "ID"))) {
				return new int[] { -1, col };
			}
		}
		return new int[] { -1, -1 };
	}

	/**
	 * The column holding the row's own object (Type INDEX), -1 for none.
	 */
	public int getIndexColumn() {
		for (int col = 0; col < columns.size(); col++) {
			if (isType(col, "INDEX")) {
				return col;
			}
		}
		return -1;
	}

	public Class getColumnClass(int row, int col, Class def) {
		if (isType(col, "BOOL")) {
			return Boolean.class;
		}
		if (isType(col, "LONG", "INT")) {
			return Long.class;
		}
		if (isType(col, "NUM")) {
			return Double.class;
		}
		if (isType(col, "DATE")) {
			return Date.class;
		}
		if (isType(col, "STRING", "TEXT")) {
			return String.class;
		}
		return def;
	}

	public boolean isStringColumn(int row, int col) {
		return isType(col, "STRING", "TEXT");
	}

	public boolean isLongColumn(int row, int col) {
		return isType(col, "LONG", "INT");
	}

	public boolean isNumberCell(int row, int col) {
		return isType(col, "LONG", "INT", "NUM");
	}

	public boolean isDateColumn(int row, int col) {
		return isType(col, "DATE");
	}

	public boolean isDateCell(int row, int col) {
		return isDateColumn(row, col);
	}

	public boolean isRowNumberColumn(int row, int col) {
		return isType(col, "ROWNUMBER");
	}

	public String getFormat(int row, int col, Object def) {
		String format = get(col, "Format");
		return format != null ? format : (def != null ? def.toString() : null);
	}

	public Long getLongValue(int row, int col, Long def) {
		try {
			return Long.valueOf(get(col, "Value").trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public boolean isKey(int row, int col) {
		return BooleanUtil.isTrue(get(col, "Key"));
	}

	public boolean isBookedColumn(int row, int col) {
		return BooleanUtil.isTrue(get(col, "Booked"));
	}

	public boolean isNavigable(int row, int col) {
		return BooleanUtil.booleanValue(get(col, "Navigable"), true);
	}

	/**
	 * In edit mode every cell, or only the cells of columns with an editor or Edit=T.
	 */
	public boolean isCellEditable(int row, int col) {
		return editable && (allCellsEditable || editors.containsKey(col) || BooleanUtil.isTrue(get(col, "Edit")));
	}

	public boolean isCellModifiable(int row, int col) {
		return isCellEditable(row, col);
	}

	public void setRenderer(Object renderer, int row, int col) {
		renderers.put(col, renderer);
	}

	public TableCellRenderer getRenderer(int row, int col, TableCellRenderer def) {
		Object renderer = renderers.get(col);
		return renderer instanceof TableCellRenderer ? (TableCellRenderer) renderer : def;
	}

	public TableCellRenderer getCellRenderer(int row, int col, TableCellRenderer def) {
		return getRenderer(row, col, def);
	}

	public TableCellEditor getCellEditor(int row, int col, TableCellEditor def) {
		Object editor = editors.get(col);
		return editor instanceof TableCellEditor ? (TableCellEditor) editor : def;
	}
}
