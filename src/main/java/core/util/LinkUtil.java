package core.util;

/**
 * Helpers for link targets in exported web pages.
 */
public final class LinkUtil
{

	private static final String[] SPECIAL_PREFIXES = { "mailto:", "javascript:", "tel:", "#" };

	private LinkUtil()
	{
	}

	/**
	 * True for links that do not point to a document (mail, script, phone, page anchor); their text
	 * is kept as it is.
	 */
	public static boolean isSpecialLink(String link)
	{
		if (link == null)
			return false;
		String s = link.trim().toLowerCase();
		for (String prefix : SPECIAL_PREFIXES)
		{
			if (s.startsWith(prefix))
				return true;
		}
		return false;
	}
}
