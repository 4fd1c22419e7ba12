package lorravan.gui.common.functable.colfunc;

import lorravan.gui.common.functable.FunctionTable;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.ExtendedTableModel;

/**
 * The choice column of a table (a column with a combo box editor): a value chosen for it is set
 * into all its rows.
 */
public class ColumnFunctionChooser
{
	private final int column;

	public ColumnFunctionChooser(int column)
	{
		this.column = column;
	}

	public int getColumn()
	{
		return column;
	}

	/** Sets the value into the column's cells of all rows, as one undo step. */
	public void applyValue(FunctionTable table, String value)
	{
		ExtendedTableModel tm = table.getExtendedModel();
		if (tm.getRowCount() < 1)
			return;
		CellRange range = new CellRange(0, tm.getRowCount() - 1, column, column);
		table.getUndoHistory().record(tm, range);
		tm.fillRange(range, value);
		tm.fireRangeChanged(range);
	}
}
