/*
 * Handles the two CSV clipboard actions of a search result table. Either action name builds a
 * TableExport limited to the selected rows and copies the table from getTable(nameColumn) to the
 * clipboard; the _noHeader action also switches the header row off. Any other action name goes on
 * to VarPowResultTable.executeAction.
 */
package selrotia.searchresources;

import java.util.Map;

import javax.swing.JTable;

import ts.tables.TableExport;
import core.util.StringUtil;
import core.util.TsProperties;

/**
 * Kopiert die ausgewaehlten Tabellenzeilen als CSV in die Zwischenablage (analog {@link CsvClipboardActionCt}).
 */
class CsvClipboardActionCb extends VarPowResultTable {

	final SearchResultsContextCb context;

	CsvClipboardActionCb(SearchResultsContextCb context) {
		super();
		this.context = context;
	} // end Konstruktor

	@Override
	boolean executeAction(String actionName, @SuppressWarnings("rawtypes") Map actionParams) {
		String exportName = null;
		// exportName stays null for every other action, and that null is what sends the call to
		// the superclass below.
		if (StringUtil.equals(actionName, "Tabelle_kopieren_CSV_Clipboard_SROWS", true)) {
			exportName = "Tabelle_kopieren_CSV_Clipboard_SROWS";
		} else if (StringUtil.equals(actionName, "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader", true)) {
			exportName = "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader";
		} // end if

		if (exportName != null) {
			JTable table = getTable(nameColumn);
			TableExport tableExport = new TableExport();
			TsProperties tableExportProperties = new TsProperties();
			tableExportProperties.setProperty("exportSelectedRowsOnly", true);
			if ("Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader".equals(exportName)) {
				tableExportProperties.setProperty("csvExportWithHeader", false);
			} // end if
			tableExport.setProperties(tableExportProperties);
			tableExport.copyToClipboard(table);
			// Returning true marks the action as handled, so the superclass never sees these two
			// names.
			return true;
		} // end if

		return super.executeAction(actionName, actionParams);
	} // end executeAction

} // end class
