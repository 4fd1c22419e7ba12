/*
 * Compares window helpers with the bounds of the default screen: its size, a size taken as
 * fractions of it, and moving a rectangle onto it.
 */
package ts.gui.window;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import org.junit.Test;

public class WindowUtilTest
{
	private static final Rectangle SCREEN = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
			.getDefaultConfiguration().getBounds();

	@Test
	public void screenSizeIsThatOfTheGraphicsEnvironment()
	{
		assertEquals(SCREEN.getSize(), WindowUtil.getScreenSize());
		// Half the width and a quarter of the height, with integer division.
		assertEquals(new Dimension(SCREEN.width / 2, SCREEN.height / 4), WindowUtil.getRelativeScreenSize(null, 0.5, 0.25));
	}

	@Test
	public void boundsOffTheScreenAreMovedOntoIt()
	{
		// Starting 50 px inside the right edge and 30 px above the top, the 200 by 100 rectangle
		// moves left by 150 and down by 30, keeping its size.
		Rectangle r = WindowUtil.fitToScreen(new Rectangle(SCREEN.x + SCREEN.width - 50, SCREEN.y - 30, 200, 100));
		assertEquals(new Rectangle(SCREEN.x + SCREEN.width - 200, SCREEN.y, 200, 100), r);
	}
}
