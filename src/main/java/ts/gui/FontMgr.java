package ts.gui;

import java.awt.Font;

/**
 * Creates, derives and parses fonts. A font is written as "Name,style,size" (style as a number or
 * PLAIN, BOLD, ITALIC, BOLDITALIC) or in the form of Font.decode, e.g. "Dialog-BOLD-12".
 */
public class FontMgr
{
	private static FontMgr instance;

	public static synchronized FontMgr Instance()
	{
		if (instance == null)
		{
			instance = new FontMgr();
		}
		return instance;
	}

	public Font createFont(String name, int style, int size)
	{
		return new Font(name, style, size);
	}

	/**
	 * A value made of style bits (Font.PLAIN, BOLD, ITALIC) gives the font in that style; a larger
	 * value gives the font in that point size.
	 */
	public Font deriveFont(Font font, int styleOrSize)
	{
		if (font == null)
		{
			return null;
		}
		if ((styleOrSize & ~(Font.BOLD | Font.ITALIC)) == 0)
		{
			return font.deriveFont(styleOrSize);
		}
		return font.deriveFont((float) styleOrSize);
	}

	/**
	 * The font a text names, or defaultFont when the text is empty or cannot be read.
	 */
	public Font parse(String text, Font defaultFont)
	{
		if (text == null || text.trim().length() == 0)
		{
			return defaultFont;
		}
		String[] parts = text.trim().split("\\s*,\\s*");
		if (parts.length == 1)
		{
			return Font.decode(parts[0]);
		}
		if (parts.length != 3)
		{
			return defaultFont;
		}
		try
		{
			String s = parts[1].toUpperCase();
			int style = s.equals("PLAIN") ? Font.PLAIN : s.equals("BOLD") ? Font.BOLD : s.equals("ITALIC")
					? Font.ITALIC : s.equals("BOLDITALIC") ? Font.BOLD | Font.ITALIC : Integer.parseInt(s);
			return new Font(parts[0], style, Integer.parseInt(parts[2]));
		}
		catch (NumberFormatException ex)
		{
			return defaultFont;
		}
	}
}
