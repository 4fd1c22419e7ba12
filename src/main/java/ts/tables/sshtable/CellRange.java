package ts.tables.sshtable;

/**
 * A block of cells from a start row/column to an end row/column, both included.
 */
public class CellRange {

	private int startRow;
	private int endRow;
	private int startCol;
	private int endCol;

	public CellRange(int startRow, int endRow, int startCol, int endCol) {
		this.startRow = startRow;
		this.endRow = endRow;
		this.startCol = startCol;
		this.endCol = endCol;
	}

	/**
	 * The block spanned by the (ascending) selected row and column indices.
	 */
	public CellRange(int[] rows, int[] cols) {
		this(rows[0], rows[rows.length - 1], cols[0], cols[cols.length - 1]);
	}

	public int getStartRow() {
		return startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public int getStartCol() {
		return startCol;
	}

	public int getEndCol() {
		return endCol;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getFirstRow() {
		return startRow;
	}

	public int getLastRow() {
		return endRow;
	}

	public int getFirstColumn() {
		return startCol;
	}

	public int getLastColumn() {
		return endCol;
	}

	/** The top left cell. */
	public CellPoint getOrigin() {
		return new CellPoint(startRow, startCol);
	}

	/**
	 * The top left and bottom right cells of a range used by the formula in cell (row, col). A1
	 * references are absolute, so the formula's cell does not move them.
	 */
	public CellPoint[] getCorners(int row, int col) {
		return new CellPoint[] { getOrigin(), new CellPoint(endRow, endCol) };
	}

	@Override
	public String toString() {
		return "[" + startRow + ".." + endRow + ", " + startCol + ".." + endCol + "]";
	}
}
