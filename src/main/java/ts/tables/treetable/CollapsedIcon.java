package ts.tables.treetable;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Tree handle of a collapsed node: a small box with a plus.
 */
public class CollapsedIcon extends ExpandedIcon {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
		g.drawLine(x + 4, y + 2, x + 4, y + 6);
	}
}
