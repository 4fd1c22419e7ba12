/*
 * Turns the file paths found by the keyword search into table rows of process name, process owner
 * and file. setResults builds a new list of KeywordResultEntry objects, swaps it into results in
 * one assignment and fires a full data change. The getters then read from that list. Column 2
 * reports File.class, so a table can pick a separate renderer for the file column by its class.
 */
package selrotia.search2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import core.util.File_Util;
import core.util.StringUtil;

import selrotia.ProcessOwnerResolver;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.GraphExportUtil;

/**
 * The processes found by the keyword search: name, process owner and folder.
 */
public class KeywordResultModel extends AbstractTableModel
{
	/** The KeywordResultEntry of each row. */
	public List results = new ArrayList();

	private final String[] columns = {SelroTiaMsg.Instance().Get("&Prozess"), SelroTiaMsg.Instance().Get("&Prozessowner"),
		SelroTiaMsg.Instance().Get("&Pfad")};

	/** One row per process file (path below the project's PROZESSE folder). */
	public void setResults(Collection<String> paths)
	{
		// The rows are collected in a fresh list and assigned only at the end, so the table never
		// reads a half-filled list.
		List rows = new ArrayList();
		for (String path : paths)
		{
			KeywordResultEntry entry = new KeywordResultEntry();
			entry.file = new File(path);
			entry.name = SelroTiaUtil.Instance().getProcessName(path, path);
			entry.encodierName = File_Util.Instance().getBaseName2(path, true);
			entry.verzn = StringUtil.substringBefore(entry.name, "/", false, true, false, "");
			// Each path imports its graph once just to read the owner, so this loop costs one
			// graph import per result.
			entry.owner = ProcessOwnerResolver.resolve(GraphExportUtil.Instance().importGraph(path, true), null, false, "")
				.toDisplayText(false, false);
			rows.add(entry);
		}
		results = rows;
		fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		return results.size();
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public String getColumnName(int col)
	{
		return columns[col];
	}

	@Override
	public Class getColumnClass(int col)
	{
		// ProcessResultTable compares this class with File.class to choose its folder renderer, so
		// moving the file column means changing this index too.
		return col == 2 ? File.class : String.class;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		KeywordResultEntry entry = (KeywordResultEntry)results.get(row);
		// Any column other than 0 or 1 yields the File, matching getColumnClass.
		return col == 0 ? entry.name : col == 1 ? entry.owner : entry.file;
	}
}
