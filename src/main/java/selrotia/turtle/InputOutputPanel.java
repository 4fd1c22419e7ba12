package selrotia.turtle;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * The INPUT or OUTPUT band left or right of the process view; its line reads from bottom to top.
 */
public class InputOutputPanel extends CategoryPanel
{
	public void init()
	{
		build(new JLabel()
		{
			public Dimension getPreferredSize()
			{
				Dimension size = super.getPreferredSize();
				return new Dimension(size.height, size.width);
			}

			protected void paintComponent(Graphics g)
			{
				Graphics2D g2 = (Graphics2D)g.create();
				// turned a quarter to the left: x runs up the band, y across it
				g2.rotate(-Math.PI / 2);
				g2.translate(-getHeight(), 0);
				g2.setFont(getFont());
				g2.setColor(isEnabled() ? getForeground() : getBackground().darker());
				FontMetrics fm = g2.getFontMetrics();
				String text = getText();
				while (text.length() > 1 && fm.stringWidth(text) > getHeight() - 6)
				{
					text = text.substring(0, text.length() - 2) + "\u2026";
				}
				g2.drawString(text, 3, (getWidth() - fm.getHeight()) / 2 + fm.getAscent());
				g2.dispose();
			}
		});
	}
}
