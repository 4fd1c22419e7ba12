package ts.tables.tablerowfilter;

import java.util.BitSet;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Shows only the given model rows of a table, through the table's row sorter. A table without a
 * sorter gets one that leaves sorting to the table's own model and only hides rows. The rows of a
 * DefaultTableModel are known by their row vectors, so they stay shown when the model sorts them.
 */
class RowIndexFilter extends RowFilter<TableModel, Integer> {

	private final Set<Object> rowVectors = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	private final BitSet rowIndices = new BitSet();

	RowIndexFilter(TableModel model, int[] modelRows) {
		for (int row : modelRows) {
			if (model instanceof DefaultTableModel)
				rowVectors.add(((DefaultTableModel) model).getDataVector().get(row));
			else
				rowIndices.set(row);
		}
	}

	@Override
	public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
		TableModel model = entry.getModel();
		int row = entry.getIdentifier().intValue();
		if (model instanceof DefaultTableModel)
			return rowVectors.contains(((DefaultTableModel) model).getDataVector().get(row));
		return rowIndices.get(row);
	}

	/** Shows the given model rows of table, all rows for null. */
	static void showRows(JTable table, int[] modelRows) {
		if (table == null)
			return;
		RowSorter sorter = table.getRowSorter();
		if (!(sorter instanceof DefaultRowSorter)) {
			if (modelRows == null)
				return;
			sorter = new TableRowSorter<TableModel>(table.getModel()) {
				@Override
				public void toggleSortOrder(int column) {
				}
			};
			table.setRowSorter(sorter);
		}
		((DefaultRowSorter) sorter).setRowFilter(modelRows == null ? null : new RowIndexFilter(table.getModel(), modelRows));
	}
}
