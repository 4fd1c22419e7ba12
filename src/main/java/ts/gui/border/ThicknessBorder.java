package ts.gui.border;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * A line in the look and feel's shadow colour with a given room (padding) inside it.
 */
public class ThicknessBorder extends CompoundBorder
{
	public ThicknessBorder(int padding)
	{
		this(padding, 1);
	}

	public ThicknessBorder(int padding, int lineWidth)
	{
		super(new LineBorder(lineColor(), lineWidth), new EmptyBorder(padding, padding, padding, padding));
	}

	private static Color lineColor()
	{
		Color color = UIManager.getColor("controlShadow");
		return (color != null) ? color : Color.GRAY;
	}
}
