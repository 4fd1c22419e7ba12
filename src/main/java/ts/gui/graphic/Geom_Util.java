package ts.gui.graphic;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * Geometry helpers.
 */
public final class Geom_Util
{
	private Geom_Util()
	{
	}

	/** The smallest rectangle holding all shapes; an empty one at 0,0 for none. */
	public static Rectangle2D getBoundingBox(Collection<? extends Shape> shapes)
	{
		Rectangle2D box = null;
		if (shapes != null)
			for (Shape s : shapes)
				if (s != null)
				{
					if (box == null)
						box = s.getBounds2D();
					else
						box.add(s.getBounds2D());
				}
		return box != null ? box : new Rectangle2D.Double();
	}

	/** The larger width and the larger height of the two sizes. */
	public static Dimension maxSize(Dimension a, Dimension b)
	{
		return new Dimension(Math.max(a.width, b.width), Math.max(a.height, b.height));
	}
}
