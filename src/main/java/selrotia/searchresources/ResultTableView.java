package selrotia.searchresources;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import ts.tables.table0.TableController2;

import selrotia.SelroTiaMsg;
import selrotia.util.ListenerBundle;

/**
 * Controller of a result table: its columns are those of the model, which it sets itself as owner
 * and context of. The row's ResultItem shows its file name; a double click runs the popup menu's
 * default entry. The popup menu also copies the selected rows as CSV to the clipboard, with and
 * without the header (CsvClipboardActionCb).
 */
class ResultTableView extends TableController2
{
	final ResultHelper resultModel;

	/** The pane of this table, as the header tooltips and the renderers find it. */
	final SearchResultPane resultPane = new SearchResultPane(this);

	ResultTableView(Object pane, ResultHelper model)
	{
		super(model.columnNames, true);
		this.resultModel = model;
		model.owner = this;
		model.context = this;
		model.itemColumn = model.nameColumn;
		model.resultColumn = model.nameColumn;
	}

	@Override
	public void initialize()
	{
		boolean first = table == null;
		super.initialize();
		if (first)
		{
			table.setDefaultRenderer(ResultItem.class, new ResultRenderer(resultPane));
		}
	}

	@Override
	public void setPopupMenu(JPopupMenu menu)
	{
		super.setPopupMenu(menu);
		CsvClipboardActionCb copy = new CsvClipboardActionCb(new SearchResultsContextCb());
		copy.owner = this;
		for (String command : new String[] {"Tabelle_kopieren_CSV_Clipboard_SROWS", "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader"})
		{
			menu.add(((ListenerBundle)menu).newMenuItem(command, SelroTiaMsg.Instance().Get("&" + command), null, e -> copy.executeAction(command, null)));
		}
	}

	JComponent getResultPanel()
	{
		return table;
	}

	void onResultsChanged()
	{
		refresh();
	}
}
