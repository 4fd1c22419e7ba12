package ts.pdf;

import java.io.File;
import java.util.List;

/**
 * PdfFiles under the name the process documentation uses.
 */
public class PdfFileUtil extends PdfFiles
{
	public static File concat(List paths, List outlines, boolean keepBookmarks, boolean hideOutlines)
	{
		return concatenate(paths, outlines, keepBookmarks, hideOutlines);
	}
}
