package lorravan.gui.common;

/**
 * Checks IDs (the joined key cells of a table row) for characters that the ini files and key
 * lists holding them cannot keep.
 */
public class IdValidator
{
	/** Characters with a meaning in ini files ("[", "]", "=", ";", "#") and in joined keys ("~"). */
	private static final String ILLEGAL_CHARS = "[]=;#~";

	/**
	 * The first illegal character of the ID: one of ILLEGAL_CHARS or a control character (such as
	 * a tab or a line break); null for none.
	 */
	public static Character findIllegalChar(String id)
	{
		for (int i = 0; id != null && i < id.length(); i++)
		{
			char c = id.charAt(i);
			if (ILLEGAL_CHARS.indexOf(c) > -1 || Character.isISOControl(c))
				return Character.valueOf(c);
		}
		return null;
	}
}
