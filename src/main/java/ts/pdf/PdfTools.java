package ts.pdf;

import java.io.File;
import java.util.List;

/**
 * PdfFiles under the name the process model report uses.
 */
public class PdfTools extends PdfFiles
{
	public static File merge(List paths, List outlines, boolean keepBookmarks, boolean hideOutlines)
	{
		return concatenate(paths, outlines, keepBookmarks, hideOutlines);
	}
}
