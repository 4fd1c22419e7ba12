package ts.tables.sshtable;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The model of a CellTable: each cell holds a CellContent or null. A text starting with "=" set
 * into a cell becomes a formula, computed whenever the cell is read. Blocks of cells travel as
 * text: one row a line, the cells of a row separated by tabs (the clipboard's format).
 */
public class ExtendedTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final transient CellTable table;

	private boolean dirty;

	/** Formula cells being computed, to stop cyclic references. */
	private int depth;

	public ExtendedTableModel(CellTable table, int rows, int cols) {
		super(rows, cols);
		this.table = table;
	}

	/** The table showing this model, or null. */
	public CellTable getTable() {
		return table;
	}

	/** Marks the model as changed since it was last saved. */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** The cell's content, or null for an empty cell or one outside the table. */
	public CellContent getCellContent(int row, int col) {
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
			return null;
		}
		return (CellContent) super.getValueAt(row, col);
	}

	public CellContent getCell(int row, int col) {
		return getCellContent(row, col);
	}

	/** Puts the content into the cell, without events; cells outside the table are skipped. */
	void setCell(int row, int col, CellContent cell) {
		if (row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount()) {
			dataVector.get(row).set(col, cell);
		}
	}

	/**
	 * The cell's content; a formula is computed first, its value becoming the number or the
	 * error text.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		CellContent cell = getCellContent(row, col);
		if (cell != null && cell.hasFormula()) {
			try {
				cell.value = evaluate(cell, row, col);
			}
			catch (FormulaException e) {
				cell.value = e.getMessage();
			}
		}
		return cell;
	}

	private Number evaluate(CellContent cell, int row, int col) throws FormulaException {
		if (depth > 100) {
			throw new FormulaException("#CYCLE?");
		}
		depth++;
		try {
			return FunctionUtil.evaluateExpression(this, cell.getFormula().getExpression(), row, col);
		}
		finally {
			depth--;
		}
	}

	/**
	 * The number in a cell: a formula's value, a number, or a text that parses as one; an empty
	 * or other text cell counts as 0.
	 */
	public Number getNumberAt(int row, int col) throws FormulaException {
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
			throw new FormulaException("#REF?");
		}
		CellContent cell = getCellContent(row, col);
		Object v = cell == null ? null : cell.hasFormula() ? evaluate(cell, row, col) : cell.getValue();
		if (v instanceof Number) {
			return (Number) v;
		}
		try {
			return Double.valueOf(String.valueOf(v).trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The content for a value: "=..." makes a formula, null or "" an empty cell. */
	static CellContent toContent(Object value) {
		if (value == null || value instanceof CellContent) {
			return (CellContent) value;
		}
		String s = value.toString();
		if (s.length() == 0) {
			return null;
		}
		if (s.startsWith("=") && s.length() > 1) {
			return new CellContent(null, new Formula(s.substring(1)));
		}
		return new CellContent(value, null);
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(toContent(value), row, col);
	}

	/** Tells the listeners that the cells of the range's rows changed. */
	public void fireRangeChanged(CellRange range) {
		fireTableRowsUpdated(Math.max(0, range.getFirstRow()), Math.max(0, range.getLastRow()));
	}

	public void clearRange(CellRange range) {
		fillRange(range, null);
	}

	/** Sets the text (a formula if it starts with "=") into every cell of the range. */
	public void fillRange(CellRange range, String text) {
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
				setCell(r, c, toContent(text));
			}
		}
	}

	/**
	 * Pastes text into the range, starting at row textRow and column textCol of the text. With
	 * repeat, the text is repeated until the range is full; else the range takes as much as the
	 * text holds. A line shorter than the widest gives empty cells.
	 */
	public void pasteText(String text, int textRow, int textCol, CellRange range, boolean repeat) {
		String[][] cells = splitText(text);
		int width = getTextSize(text).getCols();
		for (int r = range.getFirstRow(); r <= range.getLastRow() && cells.length > 0; r++) {
			int tr = r - range.getFirstRow() + textRow;
			if (!repeat && tr >= cells.length) {
				break;
			}
			String[] line = cells[tr % cells.length];
			for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
				int tc = c - range.getFirstColumn() + textCol;
				if (!repeat && tc >= width) {
					break;
				}
				tc = tc % width;
				setCell(r, c, toContent(tc < line.length ? line[tc] : null));
			}
		}
		fireRangeChanged(range);
	}

	/** Writes text made by serialize into the range, as pasteText does. */
	public void setDataText(String text, int textRow, int textCol, CellRange range, boolean repeat) {
		pasteText(text, textRow, textCol, range, repeat);
	}

	/** The lines of a text and the tab-separated cells of each; a last empty line is dropped. */
	private static String[][] splitText(String text) {
		if (text == null || text.length() == 0) {
			return new String[0][];
		}
		String[] lines = text.split("\r?\n", -1);
		int n = lines[lines.length - 1].length() == 0 ? lines.length - 1 : lines.length;
		String[][] cells = new String[n][];
		for (int i = 0; i < n; i++) {
			cells[i] = lines[i].split("\t", -1);
		}
		return cells;
	}

	/** Rows and columns (of the widest line) of a text. */
	public static CellPoint getTextSize(String text) {
		String[][] cells = splitText(text);
		int cols = 0;
		for (int i = 0; i < cells.length; i++) {
			cols = Math.max(cols, cells[i].length);
		}
		return new CellPoint(cells.length, cols);
	}

	public static CellPoint parse(String text) {
		return getTextSize(text);
	}

	/**
	 * The text of a row of cells: its line, followed by the lines of the rows hidden under it.
	 */
	public static String serialize(CellContent[] row) {
		StringBuilder sb = new StringBuilder();
		int span = 0;
		for (int c = 0; c < row.length; c++) {
			if (c > 0) {
				sb.append('\t');
			}
			if (row[c] != null) {
				sb.append(row[c].getEditText());
				span = Math.max(span, row[c].getChildCount(false));
			}
		}
		for (int k = 0; k < span; k++) {
			CellContent[] child = new CellContent[row.length];
			for (int c = 0; c < row.length; c++) {
				if (row[c] != null && k < row[c].getChildCount(false)) {
					child[c] = row[c].getChildren()[k];
				}
			}
			sb.append('\n').append(serialize(child));
		}
		return sb.toString();
	}

	/**
	 * The cells' texts: with formulas as typed ("=SUM(A1:A3)"), else as shown (the value).
	 */
	public String[][] getCellStrings(CellRange range, boolean formulas) {
		int rows = Math.max(0, range.getLastRow() - range.getFirstRow() + 1);
		int cols = Math.max(0, range.getLastColumn() - range.getFirstColumn() + 1);
		String[][] s = new String[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				CellContent cell = (CellContent) getValueAt(range.getFirstRow() + r, range.getFirstColumn() + c);
				s[r][c] = cell == null ? "" : formulas ? cell.getEditText() : cell.toString();
			}
		}
		return s;
	}

	private static String join(String[][] cells) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < cells.length; r++) {
			sb.append(r > 0 ? "\n" : "").append(String.join("\t", cells[r]));
		}
		return sb.toString();
	}

	/** The range as text, formulas as typed, so that pasting it gives the same cells. */
	public String getText(CellRange range) {
		return join(getCellStrings(range, true));
	}

	/** The range as text with the values shown. */
	public String getExportText(CellRange range) {
		return join(getCellStrings(range, false));
	}

	/**
	 * Writes a block (a Vector of row Vectors) from its row blockRow and column blockCol into the
	 * range. A cell given as {value, children} gets the children (hidden rows) too.
	 */
	public void setDataBlock(Vector block, int blockRow, int blockCol, CellRange range) {
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			int br = r - range.getFirstRow() + blockRow;
			Vector line = br < block.size() ? (Vector) block.get(br) : new Vector();
			for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
				int bc = c - range.getFirstColumn() + blockCol;
				Object v = bc < line.size() ? line.get(bc) : null;
				if (v instanceof Object[]) {
					Object[] pair = (Object[]) v;
					CellContent cell = new CellContent(pair[0], null);
					cell.setChildren((CellContent[]) pair[1]);
					setCell(r, c, cell);
				}
				else {
					setCell(r, c, toContent(v));
				}
			}
		}
		fireRangeChanged(range);
	}

	/** The most rows hidden under a cell of the row (nested: with the rows hidden under those). */
	public int getSpan(int row, boolean nested) {
		int span = 0;
		for (int c = 0; c < getColumnCount(); c++) {
			CellContent cell = getCellContent(row, c);
			if (cell != null) {
				span = Math.max(span, cell.getChildCount(nested));
			}
		}
		return span;
	}

	/**
	 * The model row of a table row. Hidden rows live inside their parent's cells, so rows map
	 * one to one; with clamp the row is kept inside the table (a first row not below 0).
	 */
	public int resolveRow(int row, boolean first, boolean clamp) {
		if (clamp) {
			row = Math.min(row, getRowCount() - 1);
			if (first) {
				row = Math.max(row, 0);
			}
		}
		return row;
	}

	/** The rows holding data: all rows, as the table has no header rows. */
	public int getDataRowCount() {
		return getRowCount();
	}

	public void appendRows(int n) {
		for (int i = 0; i < n; i++) {
			addRow(new Vector());
		}
	}

	/** Inserts empty rows where the range's rows are. */
	public void insertRows(CellRange range) {
		int at = Math.min(range.getFirstRow(), getRowCount());
		for (int i = range.getFirstRow(); i <= range.getLastRow(); i++) {
			insertRow(at, new Vector());
		}
	}

	public void removeRows(CellRange range) {
		for (int i = range.getFirstRow(); i <= range.getLastRow() && range.getFirstRow() < getRowCount(); i++) {
			removeRow(range.getFirstRow());
		}
	}

	/** Inserts empty columns where the range's columns are. */
	public void insertColumns(CellRange range) {
		int at = Math.min(range.getFirstColumn(), getColumnCount());
		for (int i = range.getFirstColumn(); i <= range.getLastColumn(); i++) {
			columnIdentifiers.add(at, null);
			for (Object line : dataVector) {
				((Vector) line).add(at, null);
			}
		}
		fireTableStructureChanged();
	}

	public void insertCols(CellRange range) {
		insertColumns(range);
	}

	public void removeColumns(CellRange range) {
		int at = range.getFirstColumn();
		for (int i = at; i <= range.getLastColumn() && at < getColumnCount(); i++) {
			columnIdentifiers.remove(at);
			for (Object line : dataVector) {
				((Vector) line).remove(at);
			}
		}
		fireTableStructureChanged();
	}

	public void removeCols(CellRange range) {
		removeColumns(range);
	}

	/** Whether the range's rows (or columns) lie inside the table. */
	public boolean canRemoveRange(CellRange range, boolean rows) {
		int last = rows ? range.getLastRow() : range.getLastColumn();
		int first = rows ? range.getFirstRow() : range.getFirstColumn();
		return first >= 0 && first <= last && last < (rows ? getRowCount() : getColumnCount());
	}

	/**
	 * Writes the selection mark (Boolean selected) into the range's cells of the selector row
	 * (column with isColumn), and the opposite mark into those of notSelectID where it differs;
	 * with singleCell only the first of those cells.
	 */
	public void applyRange(CellRange range, int selectorID, int notSelectID, boolean isColumn, boolean selected, boolean singleCell) {
		int first = isColumn ? range.getFirstRow() : range.getFirstColumn();
		int last = singleCell ? first : isColumn ? range.getLastRow() : range.getLastColumn();
		for (int i = first; i <= last; i++) {
			setCell(isColumn ? i : selectorID, isColumn ? selectorID : i, new CellContent(Boolean.valueOf(selected), null));
			if (notSelectID != selectorID) {
				setCell(isColumn ? i : notSelectID, isColumn ? notSelectID : i, new CellContent(Boolean.valueOf(!selected), null));
			}
		}
		fireRangeChanged(range);
		if (!isColumn) {
			for (int row : new int[] { selectorID, notSelectID }) {
				if (row >= 0 && row < getRowCount()) {
					fireTableRowsUpdated(row, row);
				}
			}
		}
	}

	/** Adds the cells c0..c1 of a row of the data vector, as an array of copies, to target. */
	public void copyRowValues(Vector row, int c0, int c1, Vector target) {
		Object[] cells = new Object[c1 - c0 + 1];
		for (int c = c0; c <= c1 && c < row.size(); c++) {
			cells[c - c0] = row.get(c) == null ? null : CellContent.copy((CellContent) row.get(c));
		}
		target.add(cells);
	}

	/** Writes rows given as arrays of cells into the table from (row, col). */
	public void insertRows(Vector rows, int row, int col) {
		for (int r = 0; r < rows.size(); r++) {
			Object[] cells = (Object[]) rows.get(r);
			for (int c = 0; c < cells.length; c++) {
				setCell(row + r, col + c, toContent(cells[c]));
			}
		}
		fireTableDataChanged();
	}

	/** The cells of the range by column: a Vector of column Vectors. */
	public Vector getColumnVectors(CellRange range) {
		Vector columns = new Vector();
		for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
			Vector column = new Vector();
			for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
				column.add(getCellContent(r, c));
			}
			columns.add(column);
		}
		return columns;
	}

	/** Writes column Vectors of values into the table from (row, col). */
	public void setColumnData(Vector columns, int row, int col) {
		for (int c = 0; c < columns.size(); c++) {
			Vector column = (Vector) columns.get(c);
			for (int r = 0; r < column.size(); r++) {
				setCell(row + r, col + c, toContent(column.get(r)));
			}
		}
		fireTableDataChanged();
	}

	/** The row as a line of text, formulas as typed. */
	public String getRowText(int row) {
		return getText(new CellRange(row, row, 0, getColumnCount() - 1)) + "\n";
	}
}
