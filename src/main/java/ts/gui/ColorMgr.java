package ts.gui;

import java.awt.Color;

/**
 * Reads, writes and scales colours. A colour is written as "#RRGGBB"; "0xRRGGBB" and "r,g,b" are
 * read as well.
 */
public class ColorMgr
{
	private static ColorMgr instance;

	public static synchronized ColorMgr Instance()
	{
		if (instance == null)
		{
			instance = new ColorMgr();
		}
		return instance;
	}

	/**
	 * The colour a text names, or defaultColor when the text is empty or cannot be read.
	 */
	public Color parse(String text, Color defaultColor)
	{
		if (text == null || text.trim().length() == 0)
		{
			return defaultColor;
		}
		try
		{
			String[] parts = text.trim().split("\\s*,\\s*");
			if (parts.length == 3)
			{
				return new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			}
			return Color.decode(text.trim());
		}
		catch (IllegalArgumentException ex)
		{
			return defaultColor;
		}
	}

	/**
	 * "#RRGGBB" for a colour, defaultText for null.
	 */
	public String format(Color color, String defaultText)
	{
		if (color == null)
		{
			return defaultText;
		}
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	public String toColorString(Color color)
	{
		return format(color, "");
	}

	/**
	 * Each of red, green and blue multiplied by factor, kept within 0..255; alpha stays.
	 */
	public Color scale(Color color, double factor)
	{
		if (color == null)
		{
			return null;
		}
		return new Color(scale(color.getRed(), factor), scale(color.getGreen(), factor), scale(color.getBlue(), factor),
				color.getAlpha());
	}

	private static int scale(int value, double factor)
	{
		return Math.max(0, Math.min(255, (int) Math.round(value * factor)));
	}
}
