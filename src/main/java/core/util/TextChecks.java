package core.util;

import java.io.File;

/**
 * Checks on texts and opening a written file for the user.
 */
public class TextChecks
{
	private TextChecks()
	{
	}

	/** True if s is null or "". */
	public static boolean isEmpty(String s)
	{
		return StringUtil.isEmpty(s, false);
	}

	/** Opens the file with the program the system has for it. */
	public static void open(String path)
	{
		FileCleanup.open(new File(path));
	}
}
