package selrotia.rtf.rtfeditor;

/**
 * One-line description of a font specification (see RtfFontSpec) for tooltips: set the values,
 * call update(), then read getDescription(). A value that is null is left out.
 */
public class FontSummary
{
	private Object family, size, bold, italic, underline, alignment, foreground;
	private String description = "";

	public void setFamily(Object family)
	{
		this.family = family;
	}

	public void setSize(Object size)
	{
		this.size = size;
	}

	public void setBold(Object bold)
	{
		this.bold = bold;
	}

	public void setItalic(Object italic)
	{
		this.italic = italic;
	}

	public void setUnderline(Object underline)
	{
		this.underline = underline;
	}

	public void setAlignment(Object alignment)
	{
		this.alignment = alignment;
	}

	public void setForeground(Object foreground)
	{
		this.foreground = foreground;
	}

	/**
	 * Builds the description, e.g. "SansSerif, 12 pt, Bold, Align_Center, #FF0000": the styles
	 * and the alignment by their labels (RtfMessages), a left alignment not at all.
	 */
	public void update()
	{
		StringBuilder sb = new StringBuilder();
		append(sb, family);
		append(sb, size != null ? size + " pt" : null);
		String[] names = RtfEditorPane.getStyleNames();
		Object[] flags = { bold, italic, underline };
		for (int i = 0; i < flags.length; i++)
		{
			append(sb, "true".equalsIgnoreCase(String.valueOf(flags[i])) ? names[i] : null);
		}
		String[] aligns = RtfEditorPane.getAlignNames();
		String a = String.valueOf(alignment);
		append(sb, a.equals("1") ? aligns[1] : a.equals("2") ? aligns[2] : null);
		append(sb, foreground);
		description = sb.toString();
	}

	private static void append(StringBuilder sb, Object value)
	{
		if (value == null || String.valueOf(value).length() < 1) return;
		if (sb.length() > 0) sb.append(", ");
		sb.append(value);
	}

	public String getDescription()
	{
		return description;
	}
}
