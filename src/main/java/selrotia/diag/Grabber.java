package selrotia.diag;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The eight handles around a selected node by which it is resized; each names the sides it moves.
 */
public final class Grabber
{
	public static final int RESHAPE_N = 1;
	public static final int RESHAPE_NE = 2;
	public static final int RESHAPE_E = 3;
	public static final int RESHAPE_SE = 4;
	public static final int RESHAPE_S = 5;
	public static final int RESHAPE_SW = 6;
	public static final int RESHAPE_W = 7;
	public static final int RESHAPE_NW = 8;

	/** The side of a handle on the screen, in pixels. */
	public static final int GRABBER_SIZE = 6;

	private Grabber()
	{
	}

	/**
	 * The square of the handle (graph coordinates) on the node's bounds; its screen size stays
	 * GRABBER_SIZE at every zoom.
	 */
	static Rectangle2D getRect(Rectangle2D b, int action, double zoom)
	{
		double x = action == RESHAPE_NE || action == RESHAPE_E || action == RESHAPE_SE ? b.getMaxX()
			: action == RESHAPE_N || action == RESHAPE_S ? b.getCenterX() : b.getMinX();
		double y = action == RESHAPE_SW || action == RESHAPE_S || action == RESHAPE_SE ? b.getMaxY()
			: action == RESHAPE_E || action == RESHAPE_W ? b.getCenterY() : b.getMinY();
		double size = GRABBER_SIZE / zoom;
		return new Rectangle2D.Double(x - size / 2, y - size / 2, size, size);
	}

	/**
	 * The handle of the bounds at the point, or 0 for none.
	 */
	static int find(Rectangle2D b, Point2D p, double zoom)
	{
		for (int action = RESHAPE_N; action <= RESHAPE_NW; action++)
		{
			Rectangle2D r = getRect(b, action, zoom);
			// one pixel of slack around the square
			r.setRect(r.getX() - 1 / zoom, r.getY() - 1 / zoom, r.getWidth() + 2 / zoom, r.getHeight() + 2 / zoom);
			if (r.contains(p))
			{
				return action;
			}
		}
		return 0;
	}

	static void draw(Graphics2D g2, Rectangle2D b, double zoom)
	{
		for (int action = RESHAPE_N; action <= RESHAPE_NW; action++)
		{
			Rectangle2D r = getRect(b, action, zoom);
			g2.setColor(Color.WHITE);
			g2.fill(r);
			g2.setColor(Color.BLUE);
			g2.draw(r);
		}
	}
}
