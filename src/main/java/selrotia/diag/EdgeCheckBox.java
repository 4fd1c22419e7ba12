package selrotia.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * The edge item of the diagram palette: a check box that shows the edge's icon, framed while it
 * is on.
 */
public class EdgeCheckBox extends JCheckBox
{
	public EdgeCheckBox(final Icon icon, String description)
	{
		setToolTipText(description);
		setFocusable(false);
		setBorder(BorderFactory.createEtchedBorder());
		setBorderPainted(true);
		if (icon != null)
		{
			setIcon(icon);
			setSelectedIcon(new Icon()
			{
				public void paintIcon(Component c, Graphics g, int x, int y)
				{
					icon.paintIcon(c, g, x, y);
					g.setColor(Color.DARK_GRAY);
					g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
				}

				public int getIconWidth()
				{
					return icon.getIconWidth();
				}

				public int getIconHeight()
				{
					return icon.getIconHeight();
				}
			});
		}
	}
}
