package core.util;

/**
 * The clipboard helper under the name some callers use; see ClipboardUtil.
 */
public class ClipboardHelper extends ClipboardUtil
{
	private static ClipboardHelper instance;

	public static synchronized ClipboardHelper instance()
	{
		if (instance == null)
			instance = new ClipboardHelper();
		return instance;
	}

	public boolean copy(String text)
	{
		return setText(text);
	}
}
