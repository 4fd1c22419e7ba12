package ts.gui.border;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * A line of a given colour and width.
 */
public class ColorLineBorder extends LineBorder
{
	public ColorLineBorder(Color color, int width)
	{
		super(color, width);
	}
}
