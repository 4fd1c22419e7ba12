package ts.pdf;

import java.util.Arrays;

/**
 * Copies a PDF file by writing its pages anew.
 */
public class PdfCopyUtil
{
	/**
	 * @param paths {source, target}
	 * @param keepBookmarks the source's bookmarks are copied too
	 */
	public static boolean copy(String[] paths, boolean keepBookmarks)
	{
		return PdfFiles.concatenate(Arrays.asList(paths[0]), paths[1], null, null, keepBookmarks, false);
	}
}
