package ts.gui.jconfigure;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import ts.gui.ColorMgr;

/**
 * Combo box of colors, each shown as a swatch with its name. Its items are Color objects.
 */
public class ColorComboBox extends JComboBox<Color>
{
	private final Map<Color, String> names = new HashMap<Color, String>();
	private final int swatchWidth;
	/** Text shown for no color (the null item), none when null. */
	protected String noneText;

	protected ColorComboBox(int swatchWidth)
	{
		this.swatchWidth = swatchWidth;
		setRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus)
			{
				JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
				l.setText(value == null ? (noneText != null ? noneText : " ") : names.get(value));
				l.setIcon(value == null ? null : swatch((Color) value));
				return l;
			}
		});
	}

	private Icon swatch(final Color color)
	{
		return new Icon()
		{
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				g.setColor(color);
				g.fillRect(x, y, getIconWidth(), getIconHeight());
				g.setColor(Color.GRAY);
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			@Override
			public int getIconWidth()
			{
				return swatchWidth;
			}

			@Override
			public int getIconHeight()
			{
				return 12;
			}
		};
	}

	/** Adds a color with its name; an unreadable color text is left out. */
	protected void addColor(String name, String colorText)
	{
		Color c = ColorMgr.Instance().parse(colorText, null);
		if (c == null)
			return;
		names.put(c, name);
		addItem(c);
	}

	/**
	 * A combo box of the entries "name=colorText".
	 *
	 * @param swatchWidth width of the color swatches
	 * @param noneText if not null, a first item (null) for no color, shown with this text
	 * @param listener if an ActionListener, it hears the box
	 */
	public static ColorComboBox create(List entries, int swatchWidth, Object noneText, Object toolTip, Object listener)
	{
		ColorComboBox box = new ColorComboBox(swatchWidth);
		box.setToolTipText(toolTip != null ? toolTip.toString() : null);
		if (listener instanceof java.awt.event.ActionListener)
			box.addActionListener((java.awt.event.ActionListener) listener);
		if (noneText != null)
		{
			box.noneText = noneText.toString();
			box.addItem(null);
		}
		for (Object o : entries)
		{
			String s = String.valueOf(o);
			int eq = s.indexOf('=');
			if (eq > 0)
				box.addColor(s.substring(0, eq), s.substring(eq + 1));
		}
		return box;
	}
}
