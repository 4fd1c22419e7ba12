package core.util;

import java.util.regex.Pattern;

/**
 * Matches whole texts against a wildcard pattern: "*" stands for any text, "?" for one
 * character, everything else for itself, e.g. "Pro*" matches "Prozess".
 */
public class PatternMatcher
{
	private Pattern regex;

	public PatternMatcher(String pattern)
	{
		setPattern(pattern);
	}

	public void setPattern(String pattern)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : pattern.toCharArray())
			sb.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		regex = Pattern.compile(sb.toString(), Pattern.DOTALL);
	}

	/** False for null. */
	public boolean matches(String text)
	{
		return text != null && regex.matcher(text).matches();
	}
}
