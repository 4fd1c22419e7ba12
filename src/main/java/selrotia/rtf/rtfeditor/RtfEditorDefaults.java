package selrotia.rtf.rtfeditor;

/**
 * Defaults of the RTF editor.
 */
public class RtfEditorDefaults
{
	/** The font definition (RTFEDEF) of a text that has none. */
	public static final String DEFAULT_DEFINITION = RtfFontSpec.DEFAULT_SPEC;
}
