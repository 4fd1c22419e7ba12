/*
 * Feeds the lost-reference table from ResultItem objects. initColumns sets the inherited column
 * index fields to the positions in COLUMNS. fillTable then empties the context's table model in
 * place, appends one row vector per item in that same column order, fires a full change and
 * notifies the context.
 */
package selrotia.searchresources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import core.util.File_Util;

/**
 * The table of the lost-file analysis: per lost reference the reference ("category: entry"), the
 * node's text, the file holding it with its owner, type, folder, description, size and time.
 */
class ConfirmDialog extends ResultTableAdapter
{
	/**
	 * The order here must match both the indexes set in initColumns and the order of values in the
	 * row vectors built by fillTable.
	 */
	private static final String[] COLUMNS = {"INFO", "NODENAME", "NAME", "POW", "TYPE", "PATH", "AUTHOR", "SIZE", "TIME"};

	@Override
	void initColumns()
	{
		nameColumn = 2;
		powColumn = 3;
		typeColumn = 4;
		pathColumn = 5;
		authorColumn = 6;
		sizeColumn = 7;
		timeColumn = 8;
		columnNames = new String[COLUMNS.length];
		for (int i = 0; i < COLUMNS.length; i++)
		{
			columnNames[i] = columnLabel(COLUMNS[i]);
		}
	}

	@Override
	int fillTable(Collection<ResultItem> items)
	{
		DefaultTableModel model = context.getTableModel();
		Vector data = model.getDataVector();
		// The data vector is cleared in place, so a null or empty collection leaves an empty
		// table.
		data.clear();
		for (ResultItem item : items != null ? items : new ArrayList<ResultItem>())
		{
			File file = item.getPath() != null ? new File(item.getPath()) : null;
			// The item itself goes into the NAME column; LostIdAnalyzePane reads it back from
			// nameColumn to find a row's file, category and position. The size cell is null when
			// there is no file.
			data.add(new Vector<Object>(Arrays.asList(item.getInfo(), item.getNodeText(), item, item.getPow(), item.getProcessName(),
				item.getParentPath(), item.getComment(), FileSize.fromFile(file), File_Util.Instance().getFileDate(file, true))));
		}
		model.fireTableChanged(new TableModelEvent(model));
		context.onResultsChanged();
		// The count is taken from the table rather than from the items.
		return context.getTable().getRowCount();
	}
}
