package ts.tables.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Tree handle of an expanded node: a small box with a minus.
 */
public class ExpandedIcon implements Icon {
	public int getIconWidth() {
		return 9;
	}

	public int getIconHeight() {
		return 9;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(c.getBackground());
		g.fillRect(x, y, 8, 8);
		g.setColor(Color.GRAY);
		g.drawRect(x, y, 8, 8);
		g.setColor(c.getForeground());
		g.drawLine(x + 2, y + 4, x + 6, y + 4);
	}
}
