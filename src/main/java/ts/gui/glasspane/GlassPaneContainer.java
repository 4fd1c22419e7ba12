package ts.gui.glasspane;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * Panel holding a content panel and, above it, a glass component (hidden until shown) that covers
 * the content while work is running.
 */
public class GlassPaneContainer extends JPanel
{
	private Component glass;
	private Component content;

	public GlassPaneContainer()
	{
		setLayout(new OverlayLayout(this));
	}

	public void setGlassComponent(Component c)
	{
		if (glass != null)
			remove(glass);
		glass = c;
		c.setVisible(false);
		add(c, 0);
	}

	public void setContentComponent(JPanel c)
	{
		if (content != null)
			remove(content);
		content = c;
		add(c);
	}

	public void setContent(JPanel c)
	{
		setContentComponent(c);
	}

	/** Shows or hides the glass over the content (the work that runs shows it). */
	public void setGlassShown(boolean shown)
	{
		if (glass != null)
			glass.setVisible(shown);
		repaint();
	}

	public boolean isGlassShown()
	{
		return glass != null && glass.isVisible();
	}

	/** True while the glass covers the content. */
	public boolean isBusy()
	{
		return isGlassShown();
	}
}
