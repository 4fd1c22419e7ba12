package lorravan.gui.common.functable;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.HeaderRenderer;
import ts.tables.sshtable.CellTable;

/**
 * A cell table whose columns are given by table attributes (kept in the client property
 * "TABLEATTRIBUTES"): their titles, renderers, editors and the column functions found in them
 * (see FunctionTableUtil). TableUtil holds its operations.
 */
public class FunctionTable extends CellTable
{
	private static final long serialVersionUID = 1L;

	private final FunctionTableHelper helper = new FunctionTableHelper(this);

	/**
	 * @param attributes the columns
	 * @param rows the row count, unless the attributes fix one
	 */
	public FunctionTable(BasicTableAttributes attributes, int rows)
	{
		super(attributes.hasFixedRows() ? attributes.getRowCount() : rows, attributes.getColCount());
		putClientProperty("TABLEATTRIBUTES", attributes);
		getTableHeader().setDefaultRenderer(new HeaderRenderer());
		FunctionTableUtil.updateColumns(this);
		FunctionTableUtil.updateFunctions(this);
	}

	public FunctionTableHelper getHelper()
	{
		return helper;
	}

	public JTableHeader getHeader()
	{
		return getTableHeader();
	}

	/** Selects the range (a CellRange; null clears the selection), with scroll showing it. */
	public void resetSelection(Object range, boolean scroll)
	{
		setCellRange(range, scroll);
	}

	/** The renderer the attributes give the cell, else the table's. */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		BasicTableAttributes ta = getTableAttributes();
		TableCellRenderer r = ta != null ? ta.getCellRenderer(row, column, null) : null;
		return r != null ? r : super.getCellRenderer(row, column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		return helper.getCellEditor(row, column, super.getCellEditor(row, column));
	}
}
