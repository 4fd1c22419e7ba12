package ts.tables.table0;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Change of a whole SortableTableModel, sent by fireTableModelChanged.
 */
public class TableChangeEvent extends TableModelEvent {
	public TableChangeEvent(TableModel source) {
		super(source);
	}
}
