package ts.gui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Buttons that show only an icon.
 */
public class ButtonFactory
{
	/**
	 * A button with the icon of the resource path and no margin.
	 */
	public static JButton createIconButton(String imagePath)
	{
		JButton button = new JButton(ImageMgr.Instance().getImageIcon(imagePath));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		return button;
	}

	/**
	 * An icon button whose size is the icon's size times factor, e.g. 1.75.
	 */
	public static JButton createImageButton(String imagePath, double factor)
	{
		JButton button = createIconButton(imagePath);
		ImageIcon icon = (ImageIcon) button.getIcon();
		if (icon != null)
		{
			Dimension size = new Dimension((int) Math.round(icon.getIconWidth() * factor),
					(int) Math.round(icon.getIconHeight() * factor));
			button.setPreferredSize(size);
			button.setMinimumSize(size);
		}
		return button;
	}
}
