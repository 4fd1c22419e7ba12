package selrotia.rtf.rtfeditor;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.json.JSONObject;
import org.json.JSON_Util;

import ts.gui.ColorMgr;

/**
 * Font specification of an RTF text (the RTFEDEF of a node, a table cell or a text document): a
 * JSON object with the keys family, size, bold, italic, underline, alignment ("0" left, "1" center,
 * "2" right) and foreground ("#RRGGBB"). A key that is missing takes its value from DEFAULT_SPEC.
 */
public class RtfFontSpec
{
	public static final String DEFAULT_SPEC = "{\"family\":\"SansSerif\",\"size\":\"12\",\"bold\":false,\"italic\":false,"
			+ "\"underline\":false,\"alignment\":\"0\",\"foreground\":\"#000000\"}";

	/**
	 * The spec with the given values put in; a null value leaves the spec's own value.
	 */
	public static String mergeFont(String spec, String family, String size, Boolean bold, Boolean underline, Boolean italic,
			String alignment, String foreground)
	{
		JSONObject o = JSON_Util.createJSONObject(spec);
		if (o == null)
		{
			o = new JSONObject();
		}
		// put(key, null) would remove the key, so unset values are skipped
		Object[] values = { family, size, bold, underline, italic, alignment, foreground };
		String[] keys = { "family", "size", "bold", "underline", "italic", "alignment", "foreground" };
		for (int i = 0; i < keys.length; i++)
		{
			if (values[i] != null)
			{
				o.put(keys[i], values[i]);
			}
		}
		return o.toString();
	}

	/**
	 * The character attributes and the alignment of a spec, DEFAULT_SPEC's values where it has
	 * none; an unreadable spec gives the default.
	 */
	static MutableAttributeSet toAttributes(String spec)
	{
		JSONObject def = JSON_Util.createJSONObject(DEFAULT_SPEC);
		JSONObject o = JSON_Util.createJSONObject(spec);
		if (o == null)
		{
			o = def;
		}
		SimpleAttributeSet a = new SimpleAttributeSet();
		StyleConstants.setFontFamily(a, o.optString("family", def.optString("family", null)));
		StyleConstants.setFontSize(a, o.optInt("size", def.optInt("size", 12)));
		StyleConstants.setBold(a, o.optBoolean("bold", false));
		StyleConstants.setItalic(a, o.optBoolean("italic", false));
		StyleConstants.setUnderline(a, o.optBoolean("underline", false));
		StyleConstants.setAlignment(a, o.optInt("alignment", 0));
		Color c = ColorMgr.Instance().parse(o.optString("foreground", null), Color.black);
		StyleConstants.setForeground(a, c);
		return a;
	}

	/**
	 * The spec of the given character attributes and paragraph alignment.
	 */
	static String fromAttributes(AttributeSet chars, AttributeSet paragraph)
	{
		JSONObject o = new JSONObject();
		o.put("family", StyleConstants.getFontFamily(chars));
		o.put("size", String.valueOf(StyleConstants.getFontSize(chars)));
		o.put("bold", StyleConstants.isBold(chars));
		o.put("italic", StyleConstants.isItalic(chars));
		o.put("underline", StyleConstants.isUnderline(chars));
		o.put("alignment", String.valueOf(StyleConstants.getAlignment(paragraph)));
		o.put("foreground", ColorMgr.Instance().format(StyleConstants.getForeground(chars), null));
		return o.toString();
	}
}
