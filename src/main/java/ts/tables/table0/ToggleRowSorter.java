/*
 * TableRowSorter that makes header toggles cycle from ascending to descending to unsorted: when
 * the primary sort key is descending, toggling clears all sort keys instead of reversing them.
 * clearDescendingSort does that same clearing without toggling.
 */
package ts.tables.table0;

import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ToggleRowSorter<M extends TableModel> extends TableRowSorter {

	public ToggleRowSorter() {
		this(null);
	}

	public ToggleRowSorter(TableModel model) {
		super(model);
	}

	public void toggleSortOrder(int column) {
		List sortList = getSortKeys();
		if (sortList != null && sortList.size() > 0) {
			SortKey sortKey = (SortKey) sortList.get(0);
			SortOrder sortOrder = sortKey.getSortOrder();
			// Only the order is checked, not the column, so toggling any column while the primary
			// key is descending also clears the sort.
			if (sortOrder == SortOrder.DESCENDING) {
				setSortKeys(null);
				return;
			}
		}
		super.toggleSortOrder(column);
	}

	public void clearDescendingSort() {
		List sortList = getSortKeys();
		if (sortList != null && sortList.size() > 0) {
			SortKey sortKey = (SortKey) sortList.get(0);
			SortOrder sortOrder = sortKey.getSortOrder();
			if (sortOrder == SortOrder.DESCENDING) {
				setSortKeys(null);
				return;
			}
		}
	}

}
