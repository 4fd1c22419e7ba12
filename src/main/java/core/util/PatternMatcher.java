package core.util;

import java.util.regex.Pattern;

/**
 * Matches whole texts against a wildcard pattern: "*" stands for any text, "?" for one
 * character, everything else for itself, e.g. "Pro*" matches "Prozess", and "pro*" does too
 * when case is ignored.
 */
public class PatternMatcher
{
	private Pattern regex;

	private Pattern regexIgnoringCase;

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
		regexIgnoringCase = Pattern.compile(sb.toString(), Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	/** False for null. */
	public boolean matches(String text, boolean caseSensitive)
	{
		return text != null && (caseSensitive ? regex : regexIgnoringCase).matcher(text).matches();
	}
}
