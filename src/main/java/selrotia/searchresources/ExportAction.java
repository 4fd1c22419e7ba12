package selrotia.searchresources;

import javax.swing.JTable;

import ts.tables.TableExport;

/**
 * Writes the rows of a result table to a file the user chooses, tab-separated.
 */
class ExportAction
{
	final JTable table;

	ExportAction(JTable table)
	{
		this.table = table;
	}

	boolean exportData()
	{
		return new TableExport().export(table);
	}
}
