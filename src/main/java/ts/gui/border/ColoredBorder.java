package ts.gui.border;

import java.awt.Color;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * A coloured frame of a given width with room (padding) inside it.
 */
public class ColoredBorder extends CompoundBorder
{
	public ColoredBorder(int width, Color color, int padding)
	{
		super(new LineBorder(color, width), new EmptyBorder(padding, padding, padding, padding));
	}
}
