package ts.gui.attribcomp2;

import javax.swing.JLabel;

import ts.gui.ImageMgr;

/**
 * Labels for forms.
 */
public final class LabelFactory
{
	private LabelFactory()
	{
	}

	/** A label with the text right of the icon of that resource path. */
	public static JLabel createIconLabel(String text, String iconPath)
	{
		return new JLabel(text, ImageMgr.Instance().getImageIcon(iconPath), JLabel.LEADING);
	}
}
