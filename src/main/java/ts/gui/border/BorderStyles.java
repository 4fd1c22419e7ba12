package ts.gui.border;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The program's standard borders by number: 0 line, 1 etched, 2 lowered, 3 raised.
 */
public class BorderStyles
{
	private static BorderStyles instance;

	private final Border[] borders = { new ThicknessBorder(0), BorderFactory.createEtchedBorder(),
			BorderFactory.createLoweredBevelBorder(), BorderFactory.createRaisedBevelBorder() };

	public static synchronized BorderStyles getInstance()
	{
		if (instance == null)
		{
			instance = new BorderStyles();
		}
		return instance;
	}

	/**
	 * @return the border, or null for a number out of range
	 */
	public Border getBorder(int style)
	{
		return (style >= 0 && style < borders.length) ? borders[style] : null;
	}
}
