package selrotia.search2;

import javax.swing.table.TableCellRenderer;

/**
 * Result table of the keyword search: the folder column shows the file's folder.
 */
public class ProcessResultTable extends KeywordResultTable
{
	public ProcessResultTable(KeywordResultModel model)
	{
		super(model);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		return resultModel.getColumnClass(convertColumnIndexToModel(col)) == java.io.File.class ? dataSource : getRendererFor(row, col);
	}
}
