/*
 * Mouse listener for a table header. A left click sorts by the clicked column through the
 * controller, with the direction chosen from the controller's sortAscending flag. A right click
 * asks the controller to auto-resize columns when that is enabled. Each release repaints the
 * header.
 */
package ts.tables.table0;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ts.tables.table0.tablecellrenderer0.CellRenderer;

public class HeaderMouseHandler extends MouseAdapter {
	final TableController owner;

	protected JTableHeader header;
	protected CellRenderer renderer;

	public HeaderMouseHandler(TableController tableController, JTableHeader header, CellRenderer renderer) {
		super();
		owner = tableController;
		this.header = header;
		this.renderer = renderer;
	}

	/**
	 * left: sort by the clicked column; right: resize columns
	 */
	public void mouseClicked(MouseEvent evt) {
		if (evt == null) {
			return;
		}
		if (header == null) {
			return;
		}
		if (!header.isEnabled()) {
			return;
		}
		boolean leftMouse = SwingUtilities.isLeftMouseButton(evt);
		boolean rightMouse = SwingUtilities.isRightMouseButton(evt);

		Point p = evt.getPoint();
		TableColumnModel columnModel = header.getColumnModel();

		// not in last empty column
		if (p.x >= columnModel.getTotalColumnWidth()) {
			return;
		}

		// Check for resize, which holds right mouse buttons only
		if (!leftMouse && rightMouse && owner.isAutoResizeEnabled()) {
			owner.autoResizeColumns();
			return;
		} else if (leftMouse && !rightMouse) {
			p = evt.getPoint();
			int index = header.columnAtPoint(p);
			JTable table = header.getTable();
			// The view index is converted, because columns may have been dragged into a new order;
			// sortByColumn takes the model column.
			int modelIndex = table.convertColumnIndexToModel(index);
			// If sortAscending is false the click sorts ascending, otherwise descending, so
			// repeated clicks alternate the direction.
			if (!owner.sortAscending) {
				owner.sortByColumn(modelIndex, true);
			} else {
				owner.sortByColumn(modelIndex, false);
			}
		}
	} // mouseClicked

	public void mouseReleased(MouseEvent evt) {
		if (evt == null) {
			return;
		}
		if (header == null) {
			return;
		}
		header.repaint();
	} // mouseReleased

}
