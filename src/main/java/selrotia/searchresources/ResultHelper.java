package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import ts.tables.table0.TableController2;
import core.util.TsProperties;

import selrotia.ChooserHost;
import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Base of the result table models: the column layout (initColumns), filling the table from result
 * items, and the commands on the selected rows. The table's controller (a ResultTableView) sets
 * itself as owner and context when it is made.
 */
abstract class ResultHelper
{
	int nameColumn = -1, typeColumn = -1, pathColumn = -1, sizeColumn = -1, timeColumn = -1, powColumn = -1, authorColumn = -1;

	/** The column holding the row's ResultItem: the name column. */
	int itemColumn = -1, resultColumn = -1;

	String[] columnNames;

	/** The controller of the table. */
	ResultTableView owner, context;

	/** The controller as the panes keep it. */
	TableController2 tableController, updater, table;

	/** The categories of the last analysis, shown as the table's header tooltip. */
	String categoryText;

	/** The header text of a column of the column enums. */
	static String columnLabel(String column)
	{
		for (ColumnKind kind : ColumnKind.values())
		{
			if (kind.name().equals(column))
			{
				return kind.getLabel();
			}
		}
		if (column.startsWith("NUM_REF_"))
		{
			return column.substring(8);
		}
		String key = switch (column)
		{
			case "POW" -> "Prozessowner";
			case "REF" -> "Referenz";
			case "TXT" -> "Text_lang";
			case "KTXT" -> "Kurztext";
			case "NODENAME" -> "Knotenname";
			case "AUTHOR" -> "Beschreibung";
			case "ANY_REF" -> "Verwendung";
			case "VAR" -> "Kategorie";
			case "CONTAINS_VWZ" -> "Verweilzeit";
			case "INFO" -> "Verweis";
			default -> column;
		};
		return SelroTiaMsg.Instance().Get("&" + key);
	}

	/** Sets the column indexes and columnNames. */
	abstract void initColumns();

	void init()
	{
		initColumns();
	}

	void createColumns()
	{
		initColumns();
	}

	/** Fills the table with one row per item; the number of rows shown. */
	int loadRows(Collection<ResultItem> items)
	{
		return 0;
	}

	int fillTable(Collection<ResultItem> items)
	{
		return loadRows(items);
	}

	int showRows(Collection<ResultItem> items)
	{
		return fillTable(items);
	}

	int setResults(Collection<ResultItem> items)
	{
		return fillTable(items);
	}

	public void setHeaderTitle(String title)
	{
	}

	public void onRefresh(String loadResultsMessage)
	{
	}

	void setCategoryText(String text)
	{
		categoryText = text;
		if (getTable() != null)
		{
			getTable().getTableHeader().setToolTipText(text);
		}
	}

	JTable getTable()
	{
		return owner != null ? owner.getTable() : null;
	}

	JTable getTable(int column)
	{
		return getTable();
	}

	/**
	 * MARKIERTE_ELEMENTE_OEFFNEN opens the files of the selected rows, each with the nodes its rows
	 * name (their tags) selected; false for other commands.
	 */
	boolean executeAction(String command, Map params)
	{
		if (!"MARKIERTE_ELEMENTE_OEFFNEN".equalsIgnoreCase(command) || getTable() == null)
		{
			return false;
		}
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		ChooserHost host = mainFrame != null ? mainFrame.getChooserHost() : null;
		if (host == null || !host.prepareOpen(true))
		{
			return true;
		}
		Map<String, List<String>> nodeIds = new LinkedHashMap<String, List<String>>();
		JTable t = getTable();
		for (int row : t.getSelectedRows())
		{
			Object item = t.getModel().getValueAt(row, nameColumn);
			String path = item instanceof ResultItem ? ((ResultItem)item).getPath() : null;
			if (path != null)
			{
				List<String> ids = nodeIds.computeIfAbsent(path, p -> new ArrayList<String>());
				ids.addAll(((ResultItem)item).tags != null ? ((ResultItem)item).tags : Collections.<String>emptyList());
			}
		}
		for (Map.Entry<String, List<String>> file : nodeIds.entrySet())
		{
			host.openFile(file.getKey(), Collections.singletonMap("NODE_IDS_TO_SELECT_LIST", file.getValue()));
		}
		return true;
	}

	boolean runCommand(String command, Map params)
	{
		return executeAction(command, params);
	}

	boolean handleCommand(String command, Map params)
	{
		return executeAction(command, params);
	}

	/** The column widths, keys WIDTH.&lt;column&gt;. */
	TsProperties getProperties()
	{
		TsProperties p = new TsProperties();
		JTable t = getTable();
		for (int col = 0; t != null && col < t.getColumnCount(); col++)
		{
			TableColumn tc = t.getColumnModel().getColumn(col);
			p.setInt("WIDTH." + tc.getModelIndex(), tc.getWidth());
		}
		return p;
	}

	void setProperties(TsProperties p)
	{
		JTable t = getTable();
		for (int col = 0; p != null && t != null && col < t.getColumnCount(); col++)
		{
			TableColumn tc = t.getColumnModel().getColumn(col);
			int width = p.getProperty("WIDTH." + tc.getModelIndex(), -1);
			if (width > 0)
			{
				tc.setPreferredWidth(width);
			}
		}
	}
}
