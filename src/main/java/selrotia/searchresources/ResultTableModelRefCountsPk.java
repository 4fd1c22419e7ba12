/*
 * Fills the shared DefaultTableModel with the RefCountPkColumn layout, which has three usage
 * counts: PM, PK and VP. initColumns builds labels and indexes from the enum, and fillTable
 * replaces all rows with one row per result item. Each row holds a usage flag read from the
 * category and the three counts from the comma-separated author value. It also holds the item, its
 * section, parent path, comment, file size and modification date. Once the rows are written, the
 * table is notified once, and selection and scroll position are reset through the context.
 */
package selrotia.searchresources;

import java.awt.Rectangle;
import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import core.util.BooleanUtil;
import core.util.File_Util;
import core.util.NumberUtil;

import selrotia.SelroTiaMsg;

/**
 * Model mit dem man die Ergebnissetabelle fuellen kann
 * Beinhaltet die Spalten:
 * <ul>
 * <li>Verwendet</li>
 * <li>Anzahl PM</li>
 * <li>Anzahl PK</li>
 * <li>Anzahl VP</li>
 * <li>Name</li>
 * <li>Pow</li>
 * <li>Pfad</li>
 * <li>Autor</li>
 * <li>Groesse</li>
 * <li>Zeit</li>
 * </ul>
 */
class ResultTableModelRefCountsPk extends ResultTableAdapter {

	/**
	 * These are the message texts for the four usage labels, fetched once at class load.
	 */
	static String[] referenceLabels = new String[] {
		SelroTiaMsg.Instance().Get("&Verwendung_P.ttt"),
		SelroTiaMsg.Instance().Get("&Verwendung_PM.ttt"),
		SelroTiaMsg.Instance().Get("&Verwendung_PK.ttt"),
		SelroTiaMsg.Instance().Get("&Verwendung_VP.ttt"),
	};

	/**
	 * These are filled from RefCountPkColumn ordinals in initColumns. fillTable indexes rows by
	 * the ordinals directly, so the enum order decides each column.
	 */
	int anyRefColumn;
	int numRefPmColumn;
	int numRefPkColumn;
	int numRefVpColumn;

	@Override
	void initColumns() {
		
		RefCountPkColumn[] columnArray = RefCountPkColumn.values();
		java.util.List<String> columns = new java.util.ArrayList<String>();
		for (int i = 0, count = columnArray.length; i <  count; i++) {
        	columns.add(columnArray[i].getLabel());
        }
		columnNames = columns.toArray(new String[columns.size()]);

		nameColumn = RefCountPkColumn.NAME.ordinal();
		sizeColumn = RefCountPkColumn.SIZE.ordinal();
		timeColumn = RefCountPkColumn.TIME.ordinal();
		anyRefColumn = RefCountPkColumn.ANY_REF.ordinal();
		numRefPmColumn = RefCountPkColumn.NUM_REF_PM.ordinal();
		numRefPkColumn = RefCountPkColumn.NUM_REF_PK.ordinal();
		numRefVpColumn = RefCountPkColumn.NUM_REF_VP.ordinal();
	} // end initColumns

	/**
	 * Fuellt die Zeilen in der Ergebnis-Tabelle
	 *
	 * @param resultEntries
	 */
	@Override
	int fillTable(Collection<ResultItem> resultEntries) {
		// A null collection is treated as empty, which clears the table.
		if (resultEntries == null) {
			resultEntries = new java.util.ArrayList<ResultItem>();
		} // end if

		final int count = resultEntries.size();
		DefaultTableModel model = context.getTableModel();
		int columnCount = model.getColumnCount();
		Vector<Vector> data = model.getDataVector();
		data.clear();

        File_Util fileUtil = File_Util.Instance();
        for (final ResultItem item : resultEntries) {
			final Vector row = new Vector(columnCount);

			// Sizing the row to the column count lets set() address every column; unfilled cells
			// stay null.
			row.setSize(columnCount);
			data.add(row);

			String catStr = item.getCategory();
			String infoStr = item.getAuthor();
			// The category string becomes the usage flag, with Boolean.FALSE passed as the
			// fallback.
			Boolean anyRef = BooleanUtil.toBoolean((Object) catStr, Boolean.FALSE);

			row.set(RefCountPkColumn.ANY_REF.ordinal(), anyRef); // Boolean
			// The author value must be non-null and carry at least three comma-separated counts in
			// the order PM, PK, VP.
			String[] refCounts = infoStr.split(","); // Anzahl References PM, PK, VP
			Integer numRefPm = NumberUtil.convertTo_Integer(refCounts[0], (Integer) null); // null ist gewuenscht!
			Integer numRefPk = NumberUtil.convertTo_Integer(refCounts[1], (Integer) null); // null ist gewuenscht!
			Integer numRefVp = NumberUtil.convertTo_Integer(refCounts[2], (Integer) null); // null ist gewuenscht!
			// Counts below 1 are turned into null, and null is also the parse fallback, so such a
			// cell stays empty instead of showing 0. For example, "2,0,5" gives PM 2, an empty PK
			// cell and VP 5.
			if (numRefPm != null && numRefPm < 1) {
				numRefPm = null;
			} // end if
			if (numRefPk != null && numRefPk < 1) {
				numRefPk = null;
			} // end if
			if (numRefVp != null && numRefVp < 1) {
				numRefVp = null;
			} // end if
			row.set(RefCountPkColumn.NUM_REF_PM.ordinal(), numRefPm); // Integer
			row.set(RefCountPkColumn.NUM_REF_PK.ordinal(), numRefPk); // Integer
			row.set(RefCountPkColumn.NUM_REF_VP.ordinal(), numRefVp); // Integer

			row.set(RefCountPkColumn.NAME.ordinal(), item);
			row.set(RefCountPkColumn.POW.ordinal(), item.getSection());
			row.set(RefCountPkColumn.PATH.ordinal(), item.getParentPath());
			row.set(RefCountPkColumn.AUTHOR.ordinal(), item.getComment());
			String itemPath = item.getPath();
			final File itemFile = itemPath != null && itemPath.length() > 0 ? new File(itemPath) : null;
			FileSize size = FileSize.fromFile(itemFile);
			row.set(RefCountPkColumn.SIZE.ordinal(), size); // FileSize
			Date lastModifiedDate = fileUtil.getFileDate(itemFile, true);
			if (lastModifiedDate != null) {
				lastModifiedDate = new Date(lastModifiedDate.getTime());
			}
			row.set(RefCountPkColumn.TIME.ordinal(), lastModifiedDate); // Date
		} // end for

		// This single event reports all rows, which were written to the data vector without model
		// events.
		model.fireTableChanged(new TableModelEvent(model));

		JTable table = context.getTable();
		int rowCount = table.getRowCount();
		// Row 0 is selected only while onResultsChanged runs. Afterwards the selection is cleared
		// and the view is scrolled to the top.
		if (rowCount > 0) {
			table.setRowSelectionInterval(0, 0);
			table.setColumnSelectionInterval(0, 0);
		} // end if
		context.onResultsChanged();

		table.clearSelection();
		context.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));

		// The view row count read from the JTable after the change event is returned, not
		// resultEntries.size().
		return rowCount;
	} // end fillTable

} // end class
