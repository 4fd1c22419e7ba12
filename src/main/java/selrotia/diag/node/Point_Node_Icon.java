package selrotia.diag.node;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The palette icon of the point node: a small dot in the middle of a 16x16 square.
 */
public class Point_Node_Icon implements Icon
{
	private static final int SIZE = 16;

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color old = g.getColor();
		g.setColor(Color.BLACK);
		g.fillOval(x + (SIZE - Point_Node.SIZE) / 2, y + (SIZE - Point_Node.SIZE) / 2, Point_Node.SIZE, Point_Node.SIZE);
		g.setColor(old);
	}

	public int getIconWidth()
	{
		return SIZE;
	}

	public int getIconHeight()
	{
		return SIZE;
	}
}
