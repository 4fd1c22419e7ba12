package selrotia.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;

import core.util.TsProperties;
import ts.util.ptypes.IntList;

import selrotia.diag.graph.Abstract_Graph;

/**
 * The swimlane header left of a GraphPane: one Rollen_VerticalLabel per role, as high as the
 * role's swimlane within the pane's area, SWIMLANE_LEFT_WIDTH (graph units) wide at the pane's
 * zoom. It takes no room while the graph shows no swimlanes. The width, the role font and the
 * role tooltips are the project's (Rollen*ProjectListener).
 */
public class Rollen_RowHeader extends JComponent implements PropertyChangeListener
{
	public static int SWIMLANE_LEFT_WIDTH = 20;
	/** The tooltips of the roles by role text, from the project's cfg/GRAPH.ROLLE.TOOLTIP.properties. */
	public static final TsProperties tooltips = new TsProperties();

	private static final Color HEADER_COLOR = new Color(235, 235, 235);
	private static final Color LANE_COLOR = new Color(160, 160, 160);

	static
	{
		new RollenProjectListener().projectChanged();
		new RollenFontProjectListener().projectChanged();
	}

	private final GraphPane pane;

	public Rollen_RowHeader(GraphPane pane)
	{
		this.pane = pane;
		setLayout(null);
		setOpaque(true);
		setBackground(HEADER_COLOR);
		pane.addPropertyChangeListener(this);
		pane.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				revalidate();
				repaint();
			}
		});
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		if ("graph".equals(e.getPropertyName()) || "zoom".equals(e.getPropertyName()))
		{
			revalidate();
			repaint();
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		int width = pane.isRollenShown() ? (int)Math.ceil(SWIMLANE_LEFT_WIDTH * pane.getZoom()) : 0;
		return new Dimension(width, Math.max(pane.getPreferredSize().height, pane.getHeight()));
	}

	@Override
	public void doLayout()
	{
		layoutLabels();
	}

	/**
	 * One label per role at the height of its swimlane, with the role's tooltip.
	 */
	private void layoutLabels()
	{
		List<String> roles = pane.isRollenShown() ? ((Abstract_Graph)pane.getGraph()).getRolleList() : null;
		int count = roles != null ? roles.size() : 0;
		while (getComponentCount() > count)
		{
			remove(getComponentCount() - 1);
		}
		while (getComponentCount() < count)
		{
			add(new Rollen_VerticalLabel());
		}
		double zoom = pane.getZoom();
		double top = -pane.getOriginY();
		for (int i = 0; i < count; i++)
		{
			IntList heights = ((Abstract_Graph)pane.getGraph()).getRowHeightList();
			Rollen_VerticalLabel label = (Rollen_VerticalLabel)getComponent(i);
			String role = roles.get(i);
			label.setText(role);
			label.setToolTipText(tooltips.getProperty(role, null));
			label.scale = zoom;
			// a swimlane outside the pane's area shows only its part inside
			int y = Math.max(0, (int)Math.round(top * zoom));
			int bottom = Math.min(getHeight(), (int)Math.round((top + heights.get(i)) * zoom));
			label.setBounds(0, y, getWidth(), Math.max(0, bottom - y));
			top += heights.get(i);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		layoutLabels();
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(LANE_COLOR);
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
		for (int i = 0; i < getComponentCount(); i++)
		{
			int bottom = getComponent(i).getY() + getComponent(i).getHeight();
			if (bottom < getHeight())
			{
				g.drawLine(0, bottom, getWidth(), bottom);
			}
		}
	}
}
