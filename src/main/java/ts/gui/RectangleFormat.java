package ts.gui;

import java.awt.Rectangle;

/**
 * Text form of a rectangle, "x,y,width,height", as stored for window bounds (e.g. WinBounds).
 */
public final class RectangleFormat
{
	private RectangleFormat()
	{
	}

	/**
	 * @param separator separator between the numbers, "," when null
	 * @param defaultText returned for a null rectangle
	 */
	public static String format(Rectangle r, Object separator, Object defaultText)
	{
		if (r == null)
			return defaultText != null ? defaultText.toString() : null;
		String sep = separator != null ? separator.toString() : ",";
		return r.x + sep + r.y + sep + r.width + sep + r.height;
	}

	/**
	 * @return the rectangle, or defaultValue when text is not four integers
	 */
	public static Rectangle parse(String text, Object separator, Rectangle defaultValue)
	{
		if (text == null)
			return defaultValue;
		String[] parts = text.trim().split(java.util.regex.Pattern.quote(separator != null ? separator.toString() : ","));
		if (parts.length != 4)
			return defaultValue;
		try
		{
			return new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}
}
