package ts.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A grey line with a shadow below and to the right of it, and room (gap) inside the line.
 */
public class ShadowBorder extends AbstractBorder
{
	private final int lineWidth;
	private final int gap;
	private final int shadowSize;
	private final Color shadowColor;

	/**
	 * @param lightPercent
	 *            how much lighter than grey the shadow is, 0..100
	 */
	public ShadowBorder(int lineWidth, int gap, int shadowSize, int lightPercent)
	{
		this.lineWidth = lineWidth;
		this.gap = gap;
		this.shadowSize = shadowSize;
		this.shadowColor = lighten(Color.GRAY, lightPercent);
	}

	/**
	 * The colour moved percent of the way towards white.
	 */
	public static Color lighten(Color color, int percent)
	{
		int p = Math.max(0, Math.min(100, percent));
		return new Color(color.getRed() + (255 - color.getRed()) * p / 100,
				color.getGreen() + (255 - color.getGreen()) * p / 100, color.getBlue() + (255 - color.getBlue()) * p / 100);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		int in = lineWidth + gap;
		insets.set(in, in, in + shadowSize, in + shadowSize);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		int w = width - shadowSize;
		int h = height - shadowSize;
		g.setColor(shadowColor);
		g.fillRect(x + w, y + shadowSize, shadowSize, h);
		g.fillRect(x + shadowSize, y + h, w, shadowSize);
		g.setColor(Color.GRAY);
		for (int i = 0; i < lineWidth; i++)
		{
			g.drawRect(x + i, y + i, w - 2 * i - 1, h - 2 * i - 1);
		}
	}
}
