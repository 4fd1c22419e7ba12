package core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expands %NAME% variables in a path, e.g. "%TEMP%\app.log": an environment variable,
 * else a system property of that name; %TEMP% and %TMP% fall back to the JVM's temp directory.
 * Unknown variables stay as written.
 */
public class PathResolver
{
	private static final Pattern VAR = Pattern.compile("%([^%\\s]+)%");
	private static PathResolver instance;

	public static synchronized PathResolver getInstance()
	{
		if (instance == null)
			instance = new PathResolver();
		return instance;
	}

	public String resolve(String path)
	{
		if (path == null)
			return null;
		Matcher m = VAR.matcher(path);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String name = m.group(1);
			String value = System.getenv(name);
			if (value == null)
				value = System.getProperty(name);
			if (value == null && ("TEMP".equalsIgnoreCase(name) || "TMP".equalsIgnoreCase(name)))
				value = System.getProperty("java.io.tmpdir");
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
