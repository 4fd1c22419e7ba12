/*
 * Header that, when the table's auto-resize is off, paints the shared TableController.headerFiller
 * over the strip right of the last column, in the header's own background color.
 */
package ts.tables.table0;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class ExtraSpaceTableHeader extends JTableHeader {
	final BaseTable table;

	ExtraSpaceTableHeader(BaseTable baseTable, TableColumnModel cm) {
		super(cm);
		table = baseTable;
	} // ExtraSpaceTableHeader

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getColumnModel() == null) {
			return;
		}
		boolean showRest = (getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF);
		if (!showRest) {
			return;
		}
		Dimension d = getSize();
		int lastColumnIdx = getTable().getColumnCount() - 1;
		Rectangle r = getHeaderRect(lastColumnIdx);
		TableController.headerFiller.setBackground(getBackground());

		// Example: a last header at x=200 with width 80, in a header 400 wide, gets the filler
		// painted from x=280 with width 120, at that column's height.
		int x1 = r.x + r.width;
		int w1 = d.width - x1;
		int h1 = r.height;
		int y0 = 0;
		SwingUtilities.paintComponent(g, TableController.headerFiller, this, x1, y0, w1, h1);
	} // paintComponent
} // ExtraSpaceTableHeader
