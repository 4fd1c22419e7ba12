package selrotia.turtle;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The fonts of the process-chain view: the base font of its labels and cells, taken from the look
 * and feel.
 */
public final class TurtleFonts
{
	private static TurtleFonts instance;

	private Font baseFont;

	public static TurtleFonts instance()
	{
		if (instance == null)
		{
			instance = new TurtleFonts();
		}
		return instance;
	}

	private TurtleFonts()
	{
		baseFont = UIManager.getFont("Label.font");
		if (baseFont == null)
		{
			baseFont = new Font(Font.DIALOG, Font.PLAIN, 12);
		}
	}

	public Font getBaseFont()
	{
		return baseFont;
	}
}
