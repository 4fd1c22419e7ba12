package selrotia;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The program's picture in the About panel. Both pictures of the panel take the size of the
 * larger one (AboutPanel.widths, heights), so the layout does not jump between them.
 */
class TurtleIconLabel extends JLabel
{
	final AboutPanel owner;

	TurtleIconLabel(AboutPanel owner)
	{
		this.owner = owner;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(owner.widths[0], owner.heights[0]);
	}
}
