package core.util;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Tells URLs from file paths and turns UNC paths into file URLs. The trailing int of the
 * methods is the verbosity of error messages (0 silent).
 */
public final class PathUtil
{

	private PathUtil()
	{
	}

	public static boolean isEmpty(String path, int mode)
	{
		return path == null || path.trim().length() < 1;
	}

	/**
	 * True for "scheme:..." with a scheme of two or more letters, e.g. "http://x", "mailto:a@b";
	 * a drive such as "C:\" is a file path.
	 */
	public static boolean isUrl(String path, int mode)
	{
		if (isEmpty(path, mode))
			return false;
		String s = path.trim();
		int colon = s.indexOf(':');
		if (colon < 2)
			return false;
		for (int i = 0; i < colon; i++)
		{
			char c = s.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.') || (i == 0 && !Character.isLetter(c)))
				return false;
		}
		return true;
	}

	/**
	 * A reference outside the project's files: an URL.
	 */
	public static boolean isExternalPath(String path, int mode)
	{
		return isUrl(path, mode);
	}

	/**
	 * The URL as readable text, with %-escapes decoded.
	 */
	public static String getUrlText(URL url)
	{
		if (url == null)
			return null;
		String s = url.toExternalForm();
		try
		{
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return s;
		}
	}

	/**
	 * "\\host\share\a b.pdf" becomes "file://host/share/a%20b.pdf" (spaces and characters that
	 * are not allowed in an URL are %-encoded when encode is set). Other paths are returned as they
	 * are.
	 */
	public static String uncToUrl(String path, boolean encode, int mode)
	{
		if (!File_Util.Instance().isUNCPath(path))
			return path;
		String s = path.replace('\\', '/').substring(2);
		if (encode)
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : s.getBytes(StandardCharsets.UTF_8))
			{
				int c = b & 0xff;
				if (c > 32 && c < 127 && "\"<>%{}|^`#?".indexOf(c) < 0)
					sb.append((char) c);
				else
					sb.append('%').append(String.format("%02X", c));
			}
			s = sb.toString();
		}
		return "file://" + s;
	}
}
