package lorravan.gui.common.functable.colfunc;

import ts.tables.sshtable.ExtendedTableModel;

/**
 * Groups the rows of a table by a column: a row whose cell in the column is not empty starts a
 * group, and the rows below it up to the next start belong to it.
 */
public class ColumnFunction
{
	private final int column;

	public ColumnFunction(int column)
	{
		this.column = column;
	}

	public int getColumn()
	{
		return column;
	}

	public boolean isGroupStart(ExtendedTableModel model, int row, int col)
	{
		Object value = model.getValueAt(row, col);
		return value != null && value.toString().trim().length() > 0;
	}
}
