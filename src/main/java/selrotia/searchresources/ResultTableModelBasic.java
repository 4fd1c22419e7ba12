package selrotia.searchresources;

import java.awt.Rectangle;
import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import core.util.File_Util;
import core.util.StringUtil;

/**
 * Model mit dem man die Ergebnissetabelle fuellen kann.
 * Beinhaltet die Spalten:
 * <ul>
 * <li>ID</li>
 * <li>Ref</li>
 * <li>Txt</li>
 * <li>KTxt</li>
 * <li>Name</li>
 * <li>Pow</li>
 * <li>Typ</li>
 * <li>Pfad</li>
 * <li>Autor</li>
 * <li>Groesse</li>
 * <li>Zeit</li>
 * </ul>
 */
class ResultTableModelBasic extends ResultTableAdapter {

	private int idColumn;
	private int refColumn;
	private int txtColumn;
	private int ktxtColumn;

	@Override
	void initColumns() {

		// Indices are enum ordinals and the labels below follow values() order, so reordering
		// BasicColumn moves an index and its header together.
		idColumn = BasicColumn.ID.ordinal();
		refColumn = BasicColumn.REF.ordinal();
		txtColumn = BasicColumn.TXT.ordinal();
		ktxtColumn = BasicColumn.KTXT.ordinal();
		nameColumn = BasicColumn.NAME.ordinal();
		powColumn = BasicColumn.POW.ordinal();
		typeColumn = BasicColumn.TYPE.ordinal();
		pathColumn = BasicColumn.PATH.ordinal();
		authorColumn = BasicColumn.AUTHOR.ordinal();
		sizeColumn = BasicColumn.SIZE.ordinal();
		timeColumn = BasicColumn.TIME.ordinal();

		java.util.List<String> columns = new java.util.ArrayList<String>();
		BasicColumn[] columnArray = BasicColumn.values();
        for (int i = 0, count = columnArray.length; i <  count; i++) {
        	columns.add(columnArray[i].getLabel());
        }
		columnNames = columns.toArray(new String[columns.size()]);
	} // end initColumns

	/**
	 * Fuellt die Zeilen in der Ergebnis-Tabelle
	 *
	 * @param resultEntries
	 */
	@Override
	int fillTable(Collection<ResultItem> resultEntries) {
		if (resultEntries == null) {
			resultEntries = new java.util.ArrayList<ResultItem>();
		} // end if

		DefaultTableModel model = context.getTableModel();
		final int columnCount = model.getColumnCount();
		// The data vector is changed directly. Only the whole-table event after the loop tells the
		// view about the new rows.
		Vector<Vector> data = model.getDataVector();
		data.clear();

        final File_Util fileUtil = File_Util.Instance();
        for (final ResultItem item : resultEntries) {
			final Vector row = new Vector(columnCount);

			// Vector.set fails for an index beyond size, so the row is first padded with nulls to
			// the full column count.
			row.setSize(columnCount);
			data.add(row);
			String category = item.getCategory();
			String[] catSplit = StringUtil.split(category, "|");
			// Kategorie: ID|REF|TXT|KTXT
			String id = StringUtil.getElementChecked(catSplit, 0, null);
			String ref = StringUtil.getElementChecked(catSplit, 1, null);
			String txt = StringUtil.getElementChecked(catSplit, 2, null);
			String ksTxt = StringUtil.getElementChecked(catSplit, 3, null);
			// Each element stays in its own column: "A|B|C|D" shows ID "A", Ref "B", Txt "C" and KTxt "D".

			row.set(idColumn, id); // String
			row.set(refColumn, ref); // String
			row.set(txtColumn, txt); // String
			row.set(ktxtColumn, ksTxt); // String
			row.set(nameColumn, item); // ResultItem
			row.set(typeColumn, item.getProcessName());
			row.set(powColumn, item.getSection());
			row.set(pathColumn, item.getParentPath());
			if (authorColumn > -1) {
				row.set(authorColumn, item.getComment());
			} // end if
			String itemPath = item.getPath();
			final File itemFile = itemPath != null && itemPath.length() > 0 ? new File(itemPath) : null;
			FileSize size = FileSize.fromFile(itemFile);
			row.set(sizeColumn, size); // FileSize
			Date lastModifiedDate = fileUtil.getFileDate(itemFile, true);
			if (lastModifiedDate != null) {
				// The cell holds its own Date instance, not the one getFileDate returned.
				lastModifiedDate = new Date(lastModifiedDate.getTime());
			}
			row.set(timeColumn, lastModifiedDate); // Date
		} // end for

		model.fireTableChanged(new TableModelEvent(model));

		final JTable table = context.getTable();
		int rowCount = table.getRowCount();
		// onResultsChanged runs with the first cell selected when rows exist. The selection is
		// cleared afterwards.
		if (rowCount > 0) {
			table.setRowSelectionInterval(0, 0);
			table.setColumnSelectionInterval(0, 0);
		} // end if
		context.onResultsChanged();

		table.clearSelection();
		context.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));

		// This is the view's row count, which a row filter can make lower than the number of
		// entries.
		return rowCount;
	} // end fillTable

	@Override
	public void onRefresh(String loadResultsMessage) {
		// holt nur die Tabelle aus dem Kontext
		context.getTable();
	} // end onRefresh

} // end class
