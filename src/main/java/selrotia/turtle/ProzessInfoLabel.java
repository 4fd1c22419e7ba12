package selrotia.turtle;

import javax.swing.JLabel;

/**
 * The header label of a ProzessViewPane ("pos/count Prozess: name"); the pane handles its mouse
 * events, so the popup and the double-click work on the header too.
 */
public class ProzessInfoLabel extends JLabel
{
	public ProzessInfoLabel(ProzessViewPane pane)
	{
		super();
		addMouseListener(pane);
	}
}
