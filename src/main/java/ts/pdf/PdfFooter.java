package ts.pdf;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;

/**
 * Stamps a footer onto a range of pages: a text on the left, the page number counted from the first
 * page of the range on the right.
 */
public class PdfFooter
{
	/**
	 * @param text the left text
	 * @param first the first page to stamp (from 1), numbered 1
	 * @param count the number of pages to stamp
	 * @param yOffset the baseline's distance from the bottom edge
	 * @param margin the distance of both texts from the side edges
	 */
	public static boolean stamp(String src, String dst, String text, int first, int count, Font font, int yOffset,
			int margin)
	{
		return PdfFiles.stamp(src, dst, "PdfFooter.stamp", (reader, stamper) ->
		{
			int last = Math.min(reader.getNumberOfPages(), first + count - 1);
			for (int page = Math.max(first, 1); page <= last; page++)
			{
				Rectangle size = reader.getPageSizeWithRotation(page);
				PdfContentByte cb = stamper.getOverContent(page);
				ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(text, font), size.getLeft() + margin,
						size.getBottom() + yOffset, 0);
				ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT, new Phrase(String.valueOf(page - first + 1), font),
						size.getRight() - margin, size.getBottom() + yOffset, 0);
			}
		});
	}
}
