/*
 * Fills the shared DefaultTableModel with the NodeColumn layout, which adds a node name column
 * next to the ID, Ref, Txt and KTxt columns. initColumns must run before fillTable, because it
 * sets every column index from the NodeColumn ordinals and builds the labels in that order.
 * fillTable splits each item's category at "|" into up to four fields and may move the ID into the
 * Ref column. It stores one row per item, then notifies the table, resets the selection and
 * scrolls to the top.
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

import core.util.File_Util;
import core.util.StringUtil;

/**
 * Model mit dem man die Ergebnissetabelle fuellen kann
 * Beinhaltet die Spalten:
 * <ul>
 * <li>ID</li>
 * <li>Ref</li>
 * <li>Txt</li>
 * <li>KTxt</li>
 * <li>Name</li>
 * <li>Knotenname</li>
 * <li>Pow</li>
 * <li>Typ</li>
 * <li>Pfad</li>
 * <li>Autor</li>
 * <li>Groesse</li>
 * <li>Zeit</li>
 * </ul>
 */
class ResultTableModelNode extends ResultTableAdapter {

	private int idColumn;
	private int refColumn;
	private int txtColumn;
	private int ktxtColumn;
	private int nodeNameColumn;

	@Override
	void initColumns() {

		// The indexes come from enum ordinals, matching the label order built below from
		// NodeColumn.values().
		idColumn = NodeColumn.ID.ordinal();
		refColumn = NodeColumn.REF.ordinal();
		txtColumn = NodeColumn.TXT.ordinal();
		ktxtColumn = NodeColumn.KTXT.ordinal();
		nameColumn = NodeColumn.NAME.ordinal();
		nodeNameColumn = NodeColumn.NODENAME.ordinal();
		powColumn = NodeColumn.POW.ordinal();
		typeColumn = NodeColumn.TYPE.ordinal();
		pathColumn = NodeColumn.PATH.ordinal();
		authorColumn = NodeColumn.AUTHOR.ordinal();
		sizeColumn = NodeColumn.SIZE.ordinal();
		timeColumn = NodeColumn.TIME.ordinal();

		java.util.List<String> columns = new java.util.ArrayList<String>();
		NodeColumn[] columnArray = NodeColumn.values();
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
		Vector<Vector> data = model.getDataVector();
		data.clear();

        final File_Util fileUtil = File_Util.Instance();
        for (final ResultItem item : resultEntries) {
			final Vector row = new Vector(columnCount);

			row.setSize(columnCount);
			data.add(row);
			String category = item.getCategory();
			// Each field lookup passes null as the fallback value for a missing field.
			String[] catSplit = StringUtil.split(category, "|");
			final int splitLength = catSplit != null ? catSplit.length : 0;
			// Kategorie: ID|REF|TXT|KTXT
			String id = StringUtil.getElementChecked(catSplit, 0, null);
			String ref = StringUtil.getElementChecked(catSplit, 1, null);
			String txt = StringUtil.getElementChecked(catSplit, 2, null);
			String ksTxt = StringUtil.getElementChecked(catSplit, 3, null);
			boolean hasRefAndTxt = StringUtil.hasText(ref, true) && StringUtil.hasText(txt, true);
			boolean hasKsTxt = StringUtil.hasText(ksTxt, true);
			boolean hasIdRefTxt = hasRefAndTxt && hasKsTxt;
			// When Ref, Txt and KTxt all have text, the first field moves to the Ref column and
			// the ID column stays empty. So "A|B|C|D" shows Ref "A", Txt "C" and KTxt "D" with no
			// ID, and "B" is not shown. If any of the three is blank, each field keeps its own
			// column.
			if (hasIdRefTxt) {
				ref = id;
				id = null;
			} // end if

			row.set(idColumn, id); // String
			row.set(refColumn, ref); // String
			row.set(txtColumn, txt); // String
			row.set(ktxtColumn, ksTxt); // String
			row.set(nameColumn, item); // ResultItem
			// The item's author value fills the node name column.
			row.set(nodeNameColumn, item.getAuthor()); // Nodename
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
				lastModifiedDate = new Date(lastModifiedDate.getTime());
			}
			row.set(timeColumn, lastModifiedDate); // Date
		} // end for

		// One event follows the loop, because rows were added to the data vector directly, without
		// model events.
		model.fireTableChanged(new TableModelEvent(model));

		final JTable table = context.getTable();
		int rowCount = table.getRowCount();
		// Row 0 is selected only while onResultsChanged runs. Right after, the selection is
		// cleared and the view is scrolled to the top-left corner.
		if (rowCount > 0) {
			table.setRowSelectionInterval(0, 0);
			table.setColumnSelectionInterval(0, 0);
		} // end if
		context.onResultsChanged();

		table.clearSelection();
		context.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));

		// The JTable's row count, read after the change event, is returned instead of the size of
		// resultEntries.
		return rowCount;
	} // end fillTable

} // end class
