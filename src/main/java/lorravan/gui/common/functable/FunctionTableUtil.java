package lorravan.gui.common.functable;

import javax.swing.table.TableColumnModel;

import lorravan.gui.common.functable.cellrenderer.FormatCellRenderer;
import lorravan.gui.common.functable.colfunc.ColumnFunction;
import lorravan.gui.common.functable.colfunc.ColumnFunctionChooser;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.tablecelleditor.ComboCellEditor;

/**
 * Sets up the columns and column functions of a function table from its attributes.
 */
public final class FunctionTableUtil
{
	private FunctionTableUtil()
	{
	}

	/**
	 * Gives the columns their titles, and number and row number columns with a Format a
	 * FormatCellRenderer, unless the attributes hold a renderer for them.
	 */
	public static void updateColumns(FunctionTable table)
	{
		BasicTableAttributes ta = table.getTableAttributes();
		TableColumnModel cm = table.getColumnModel();
		for (int j = 0; j < cm.getColumnCount() && j < ta.getColCount(); j++)
		{
			cm.getColumn(j).setHeaderValue(ta.getColumnTitle(j));
			String format = ta.getFormat(-1, j, null);
			if (format != null && ta.getCellRenderer(-1, j, null) == null && (ta.isNumberCell(-1, j) || ta.isRowNumberColumn(-1, j)))
				ta.setRenderer(new FormatCellRenderer(format, ta.getLocale()), -1, j);
		}
		table.getTableHeader().repaint();
	}

	/**
	 * Finds the column functions: the first key column groups the rows, the first column with a
	 * combo box editor is the choice column. The row number columns are numbered anew.
	 */
	public static void updateFunctions(FunctionTable table)
	{
		BasicTableAttributes ta = table.getTableAttributes();
		FunctionTableHelper helper = table.getHelper();
		helper.columnFunction = null;
		helper.columnChooser = null;
		for (int j = ta.getColCount() - 1; j >= 0; j--)
		{
			if (ta.isKey(-1, j))
				helper.columnFunction = new ColumnFunction(j);
			if (ta.getCellEditor(-1, j, null) instanceof ComboCellEditor)
				helper.columnChooser = new ColumnFunctionChooser(j);
		}
		TableUtil.fillRowNumbers(table);
	}
}
