/*
 * Fills the shared DefaultTableModel from search result items using the ContainsColumn layout.
 * initColumns sets the labels and the name, size and time indexes from the enum. fillTable
 * replaces every row with one row per item. Each row holds a Boolean flag parsed from the
 * category, the item, its section, parent path, comment, file size and modification date.
 * fillTable then notifies the table and resets selection and scroll position through the context.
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

/**
 * Model fuer die Ergebnistabelle mit der Spalte CONTAINS_VWZ.
 */
class ResultTableModelContains extends ResultTableAdapter {

	@Override
	void initColumns() {
		java.util.List<String> columns = new java.util.ArrayList<String>();
		ContainsColumn[] columnArray = ContainsColumn.values();
		for (int i = 0, count = columnArray.length; i <  count; i++) {
			ContainsColumn column = columnArray[i];
        	columns.add(column.getLabel());
        }
		// Labels follow ContainsColumn.values(), so each constant's ordinal is its column index,
		// and fillTable relies on that.
		columnNames = columns.toArray(new String[columns.size()]);

		nameColumn = ContainsColumn.NAME.ordinal();
		sizeColumn = ContainsColumn.SIZE.ordinal();
		timeColumn = ContainsColumn.TIME.ordinal();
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
		// Rows are written straight into the model's data vector, which fires no events. The
		// single fireTableChanged after the loop reports all changes at once.
		data.clear();

        File_Util fileUtil = File_Util.Instance();
        for (final ResultItem item : resultEntries) {
			final Vector row = new Vector(columnCount);

			// Sizing the row to the column count lets set() address any column; unfilled cells
			// stay null.
			row.setSize(columnCount);
			data.add(row);

			String catStr = item.getCategory();
			String infoStr = item.getAuthor();
			String noteStr = item.getNote();
			// Boolean.FALSE is passed as the fallback when the category string is turned into the
			// flag.
			Boolean containsVWZ = BooleanUtil.toBoolean((Object) catStr, Boolean.FALSE);

			row.set(ContainsColumn.CONTAINS_VWZ.ordinal(), containsVWZ); // Boolean
			row.set(ContainsColumn.NAME.ordinal(), item);
			row.set(ContainsColumn.POW.ordinal(), item.getSection());
			row.set(ContainsColumn.PATH.ordinal(), item.getParentPath());
			row.set(ContainsColumn.AUTHOR.ordinal(), item.getComment());

			String itemPath = item.getPath();
			final File itemFile = itemPath != null && itemPath.length() > 0 ? new File(itemPath) : null;
			FileSize size = FileSize.fromFile(itemFile);
			row.set(ContainsColumn.SIZE.ordinal(), size); // FileSize
			Date lastModifiedDate = fileUtil.getFileDate(itemFile, true);
			if (lastModifiedDate != null) {
				lastModifiedDate = new Date(lastModifiedDate.getTime());
			}
			row.set(ContainsColumn.TIME.ordinal(), lastModifiedDate); // Date
		} // end for

		model.fireTableChanged(new TableModelEvent(model));

		JTable table = context.getTable();
		int rowCount = table.getRowCount();
		if (rowCount > 0) {
			table.setRowSelectionInterval(0, 0);
			table.setColumnSelectionInterval(0, 0);
		} // end if
		context.onResultsChanged();

		table.clearSelection();
		context.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));

		return rowCount;
	} // end fillTable

} // end class
