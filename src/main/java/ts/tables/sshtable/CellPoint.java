package ts.tables.sshtable;

/**
 * A cell position (row, column), or a size in rows and columns.
 */
public class CellPoint {

	private final int row;
	private final int col;

	public CellPoint(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getColumn() {
		return col;
	}

	/** Number of rows, where the point holds a size. */
	public int getRows() {
		return row;
	}

	/** Number of columns, where the point holds a size. */
	public int getCols() {
		return col;
	}
}
