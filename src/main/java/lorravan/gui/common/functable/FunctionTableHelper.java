package lorravan.gui.common.functable;

import javax.swing.table.TableCellEditor;

import lorravan.gui.common.functable.colfunc.ColumnFunction;
import lorravan.gui.common.functable.colfunc.ColumnFunctionChooser;
import ts.tables.attribtable.BasicTableAttributes;

/**
 * The cell editors and column functions of a function table (the functions are set by
 * FunctionTableUtil.updateFunctions).
 */
public class FunctionTableHelper
{
	private final FunctionTable table;
	ColumnFunction columnFunction;
	ColumnFunctionChooser columnChooser;

	FunctionTableHelper(FunctionTable table)
	{
		this.table = table;
	}

	/** The editor the attributes give the cell (row -1: the column's), else def. */
	public TableCellEditor getCellEditor(int row, int col, TableCellEditor def)
	{
		BasicTableAttributes ta = table.getTableAttributes();
		return ta != null ? ta.getCellEditor(row, col, def) : def;
	}

	/** The function grouping the rows, or null. */
	public ColumnFunction getColumnFunction()
	{
		return columnFunction;
	}

	/** The choice column, or null. */
	public ColumnFunctionChooser getColumnChooser()
	{
		return columnChooser;
	}
}
