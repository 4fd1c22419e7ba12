package selrotia.diag;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * The name of a role in its swimlane of the row header, written from bottom to top and scaled
 * with the diagram's zoom.
 */
public class Rollen_VerticalLabel extends JLabel
{
	public static final Font defaultFont = new Font(Font.SANS_SERIF, Font.BOLD, 11);
	/** The font of the role names; the project's GRAPH.ROLLE.FONT. */
	public static Font rolleFont = defaultFont;
	/** The labels on the screen, so a new role font reaches them. */
	public static final List<Rollen_VerticalLabel> instances = new ArrayList<Rollen_VerticalLabel>();

	/** The zoom of the diagram. */
	double scale = 1.0;

	public Rollen_VerticalLabel()
	{
		setFont(rolleFont);
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		instances.add(this);
	}

	@Override
	public void removeNotify()
	{
		instances.remove(this);
		super.removeNotify();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		String text = getText();
		if (text == null || text.trim().length() < 1)
		{
			return;
		}
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(getForeground());
		g2.setFont(getFont().deriveFont((float)(getFont().getSize2D() * scale)));
		FontMetrics fm = g2.getFontMetrics();
		String[] lines = text.trim().split("\\s*[\\r\\n]+\\s*");
		// turned a quarter to the left: x runs up the label, y across it
		g2.translate(0, getHeight());
		g2.rotate(-Math.PI / 2);
		double x0 = getWidth() - lines.length * fm.getHeight();
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			double x = Math.max(0, (getHeight() - fm.stringWidth(line)) / 2.0);
			double y = x0 / 2 + i * fm.getHeight() + fm.getAscent();
			g2.drawString(line, (float)x, (float)y);
		}
		g2.dispose();
	}
}
