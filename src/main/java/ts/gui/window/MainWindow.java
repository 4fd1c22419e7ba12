package ts.gui.window;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Main window of the program. setOption(true) marks it busy (wait cursor) while a file is being
 * opened.
 */
public class MainWindow extends JFrame
{
	public void setOption(boolean busy)
	{
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}
}
