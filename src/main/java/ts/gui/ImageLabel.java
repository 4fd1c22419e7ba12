package ts.gui;

import javax.swing.JLabel;

/**
 * Label that shows a picture on its own background colour.
 */
public class ImageLabel extends JLabel
{
	public ImageLabel()
	{
		setOpaque(true);
	}
}
