package ts.gui.jstatusbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Status bar: its items side by side, each at its preferred width, at a fixed width, or sharing
 * the width left over in proportion to their weights.
 */
public class StatusBar extends JPanel
{
	/** Width of an item: fixed pixels, or a relative weight. */
	private static final class Width
	{
		final boolean relative;
		final float value;

		Width(boolean relative, float value)
		{
			this.relative = relative;
			this.value = value;
		}
	}

	private final Map<Component, Width> widths = new HashMap<Component, Width>();

	public StatusBar()
	{
		setLayout(new Layout());
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	/** Adds an item at its preferred width. */
	public void addItem(JComponent item)
	{
		add(item);
	}

	/**
	 * @param relative true: weight is the item's share of the width left over; false: weight is its
	 *        width in pixels
	 */
	public void addItem(JComponent item, boolean relative, float weight)
	{
		widths.put(item, new Width(relative, weight));
		add(item);
	}

	private final class Layout implements LayoutManager
	{
		private static final int GAP = 2;

		@Override
		public void layoutContainer(Container parent)
		{
			Insets in = parent.getInsets();
			int n = parent.getComponentCount();
			int free = parent.getWidth() - in.left - in.right - GAP * Math.max(0, n - 1);
			float weights = 0;
			for (Component c : parent.getComponents())
			{
				Width w = widths.get(c);
				if (w != null && w.relative)
					weights += w.value;
				else
					free -= w != null ? (int) w.value : c.getPreferredSize().width;
			}
			int x = in.left;
			int h = parent.getHeight() - in.top - in.bottom;
			for (Component c : parent.getComponents())
			{
				Width w = widths.get(c);
				int cw;
				if (w != null && w.relative)
					cw = weights > 0 ? (int) (Math.max(free, 0) * w.value / weights) : 0;
				else
					cw = w != null ? (int) w.value : c.getPreferredSize().width;
				c.setBounds(x, in.top, cw, h);
				x += cw + GAP;
			}
		}

		@Override
		public Dimension preferredLayoutSize(Container parent)
		{
			Insets in = parent.getInsets();
			int width = 0;
			int height = 0;
			for (Component c : parent.getComponents())
			{
				Dimension d = c.getPreferredSize();
				Width w = widths.get(c);
				width += (w != null && !w.relative ? (int) w.value : d.width) + GAP;
				height = Math.max(height, d.height);
			}
			return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent)
		{
			return preferredLayoutSize(parent);
		}

		@Override
		public void addLayoutComponent(String name, Component comp)
		{
		}

		@Override
		public void removeLayoutComponent(Component comp)
		{
			widths.remove(comp);
		}
	}
}
