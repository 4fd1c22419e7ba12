package ts.gui;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * Printing a component: double buffering is off from begin until dispose, so that the component
 * paints straight onto the print graphics.
 */
public final class PrintContext
{
	private final RepaintManager manager;
	private final boolean doubleBuffered;

	private PrintContext(JComponent c)
	{
		manager = RepaintManager.currentManager(c);
		doubleBuffered = manager.isDoubleBufferingEnabled();
		manager.setDoubleBufferingEnabled(false);
	}

	public static PrintContext begin(JComponent c)
	{
		return new PrintContext(c);
	}

	public void dispose()
	{
		manager.setDoubleBufferingEnabled(doubleBuffered);
	}
}
