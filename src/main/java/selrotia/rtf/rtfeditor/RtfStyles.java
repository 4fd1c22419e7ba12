package selrotia.rtf.rtfeditor;

/**
 * Text styles of table cells: a style is a font specification (see RtfFontSpec).
 */
public class RtfStyles
{
	public static final String defaultStyle = RtfFontSpec.DEFAULT_SPEC;

	/**
	 * The style itself, or the default style when it is null or empty.
	 */
	public static String resolve(String style)
	{
		return (style == null || style.trim().length() < 1) ? defaultStyle : style;
	}
}
