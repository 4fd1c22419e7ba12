/*
 * Passes a plain left double click on a BaseTable to its controller's handleDoubleClick. It reacts
 * on the second mouse press, before the button is released.
 */
package ts.tables.table0;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class DoubleClickHandler extends MouseAdapter {
	final BaseTable table;
	final TableController owner;

	DoubleClickHandler(BaseTable baseTable, TableController tableOwner) {
		super();
		table = baseTable;
		owner = tableOwner;
	}

	public void mousePressed(MouseEvent evt) {
		if (evt == null) {
			return;
		}
		int clickCount = evt.getClickCount();
		boolean leftMouse = SwingUtilities.isLeftMouseButton(evt);
		boolean rightMouse = SwingUtilities.isRightMouseButton(evt);
		boolean control = evt.isControlDown();
		boolean shift = evt.isShiftDown();
		boolean alt = evt.isAltDown();
		// A modifier key or another button keeps this a normal click. Consuming the event marks it
		// as handled for listeners that run later.
		if (clickCount == 2 && leftMouse && !rightMouse && !control && !shift && !alt) {
			evt.consume();
			table.owner.handleDoubleClick(evt);
		}
	} // mousePressed
} // DoubleClickHandler
