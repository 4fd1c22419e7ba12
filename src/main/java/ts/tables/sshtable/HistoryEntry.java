package ts.tables.sshtable;

/**
 * A snapshot of the cells of a range, which restore writes back.
 */
public class HistoryEntry {

	private final CellRange range;

	private final CellContent[][] cells;

	/**
	 * Takes the cells of the range. The model replaces a cell's content on every change, so the
	 * snapshot may keep the contents themselves; with copy it keeps copies.
	 */
	public HistoryEntry(ExtendedTableModel m, CellRange range, boolean copy) {
		this.range = range;
		int rows = range == null ? 0 : Math.max(0, range.getLastRow() - range.getFirstRow() + 1);
		int cols = range == null ? 0 : Math.max(0, range.getLastColumn() - range.getFirstColumn() + 1);
		cells = new CellContent[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				CellContent cell = m.getCellContent(range.getFirstRow() + r, range.getFirstColumn() + c);
				cells[r][c] = copy && cell != null ? CellContent.copy(cell) : cell;
			}
		}
	}

	public CellRange getRange() {
		return range;
	}

	/** Writes the cells back with their top left cell at origin. */
	public void restore(ExtendedTableModel m, CellPoint origin) {
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				m.setCell(origin.getRow() + r, origin.getCol() + c, cells[r][c]);
			}
		}
		int cols = cells.length == 0 ? 1 : cells[0].length;
		m.fireRangeChanged(new CellRange(origin.getRow(), origin.getRow() + cells.length - 1, origin.getCol(), origin.getCol() + cols - 1));
	}
}
