package selrotia.diag;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The grid of the diagram editor: its spacing, whether moves and resizes snap to it (a user
 * setting, ANSICHT.TOGGLE_GRIDSNAP) and its drawing.
 */
public class Grid
{
	public static boolean snapToGrid = true;

	/** The grid spacing in graph units. */
	public static final int GRID_SIZE = 10;

	private static final Color GRID_COLOR = new Color(225, 225, 225);

	private Grid()
	{
	}

	/**
	 * The value rounded to the grid when snapping is on, else the value itself.
	 */
	public static double snap(double value)
	{
		return snapToGrid ? Math.round(value / GRID_SIZE) * (double)GRID_SIZE : value;
	}

	/**
	 * Draws the grid lines that cross the area (graph coordinates).
	 */
	public static void draw(Graphics2D g2, Rectangle2D area)
	{
		Color old = g2.getColor();
		g2.setColor(GRID_COLOR);
		double x0 = Math.floor(area.getMinX() / GRID_SIZE) * GRID_SIZE;
		double y0 = Math.floor(area.getMinY() / GRID_SIZE) * GRID_SIZE;
		for (double x = x0; x <= area.getMaxX(); x += GRID_SIZE)
		{
			g2.draw(new Line2D.Double(x, area.getMinY(), x, area.getMaxY()));
		}
		for (double y = y0; y <= area.getMaxY(); y += GRID_SIZE)
		{
			g2.draw(new Line2D.Double(area.getMinX(), y, area.getMaxX(), y));
		}
		g2.setColor(old);
	}
}
