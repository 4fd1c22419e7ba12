/*
 * Copies the selected rows of the search result table to the clipboard as CSV for two action
 * names, one with and one without a header row. Every other action is passed on to
 * VarPowResultTable.executeAction unchanged.
 */
package selrotia.searchresources;

import java.util.Map;

import javax.swing.JTable;

import ts.tables.TableExport;
import core.util.StringUtil;
import core.util.TsProperties;

/**
 * Kopiert die ausgewaehlten Tabellenzeilen als CSV in die Zwischenablage.
 */
class CsvClipboardActionCt extends VarPowResultTable {

	final SearchResultsContextCt context;

	/**
	 * @param context
	 */
	CsvClipboardActionCt(SearchResultsContextCt context) {
		super();
		this.context = context;
	} // end Konstruktor

	@Override
	boolean executeAction(String actionName, @SuppressWarnings("rawtypes") Map actionParams) {
		String exportName = null;
		if (StringUtil.equals(actionName, "Tabelle_kopieren_CSV_Clipboard_SROWS", true)) {
			exportName = "Tabelle_kopieren_CSV_Clipboard_SROWS";
		} else if (StringUtil.equals(actionName, "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader", true)) {
			exportName = "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader";
		} // end if
		
		// A non-null exportName means one of the two names matched. Both exports set
		// exportSelectedRowsOnly, and only the _noHeader export also clears csvExportWithHeader
		// before the properties reach TableExport.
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
			return true;
		} // end if

		// Names that are not handled here fall through to the inherited handler.
		return super.executeAction(actionName, actionParams);
	} // end executeAction

} // end class
