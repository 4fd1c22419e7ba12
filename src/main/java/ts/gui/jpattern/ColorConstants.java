package ts.gui.jpattern;

import java.awt.Color;

/**
 * Named colors of the program: some web colors, table cell colors and the colors of the trend
 * arrows (up, down, sideways, diagonal).
 */
public final class ColorConstants
{
	public static final Color GRAY = new Color(128, 128, 128);
	public static final Color CHARTREUSE = new Color(127, 255, 0);
	public static final Color HOT_PINK = new Color(255, 105, 180);
	public static final Color KHAKI = new Color(240, 230, 140);
	public static final Color ORANGE = new Color(255, 165, 0);

	public static final Color CELL_BACKGROUND = new Color(255, 255, 225);
	public static final Color HIGHLIGHT = new Color(184, 207, 229);

	public static final Color UP_ARROW_COLOR = new Color(0, 160, 0);
	public static final Color DOWN_ARROW_COLOR = new Color(210, 0, 0);
	public static final Color DIAGONAL_ARROW_COLOR = new Color(154, 205, 50);
	public static final Color DIAGONAL_ARROW_ALT_COLOR = new Color(255, 215, 0);

	private ColorConstants()
	{
	}
}
