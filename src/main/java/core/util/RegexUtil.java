package core.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regular expression helpers.
 */
public class RegexUtil
{
	private RegexUtil()
	{
	}

	/** The compiled pattern, or null if regex is null or invalid. */
	public static Pattern compile(String regex, int flags)
	{
		try
		{
			return regex == null ? null : Pattern.compile(regex, flags);
		}
		catch (PatternSyntaxException e)
		{
			System.out.println("RegexUtil.compile: " + e.getMessage());
			return null;
		}
	}
}
