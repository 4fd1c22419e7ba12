package ts.pdf;

import java.io.File;

/**
 * Puts a table of contents, built from the bookmarks of a PDF, in front of it.
 */
public class TocBuilder
{
	/**
	 * Moves the entries this far to the right.
	 */
	public static float xCorrection;

	/**
	 * @param collector gives the page size and margins of the contents pages
	 * @return dst, null on failure
	 */
	public static File createToc(String src, String dst, String title, TocCollector collector, boolean shiftPages)
	{
		return PdfToc.build(PdfToc.readStructure(src), src, dst, title, collector != null ? collector.document : null,
				shiftPages, xCorrection);
	}
}
