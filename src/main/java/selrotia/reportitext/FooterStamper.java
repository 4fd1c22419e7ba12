package selrotia.reportitext;

import java.util.ArrayList;
import java.util.List;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import core.util.File_Util;
import core.util.StringUtil;
import ts.pdf.PdfFiles;

import selrotia.SelroTiaProps;

/**
 * The page footer of a report: a text (the source's path) on the left and, with page numbering,
 * "n / total" on the right. stampPage draws one page's footer; the total is filled in by finish.
 */
public class FooterStamper
{
	private static final float TOTAL_WIDTH = 30;

	/**
	 * The current page's field for the total; null: stampPage makes a new one.
	 */
	public PdfTemplate pageContext;
	private boolean pageNumbering;
	private String text = "";
	private final List<PdfTemplate> totals = new ArrayList<>();
	private final Font font = FontFactory.getFont(FontFactory.HELVETICA, 8);

	public void setPageNumbering(boolean pageNumbering)
	{
		this.pageNumbering = pageNumbering;
	}

	/**
	 * Draws the footer into the bottom margin of the document's page size.
	 *
	 * @param page {page number}
	 */
	public void stampPage(PdfWriter writer, PdfContentByte cb, Document document, int[] page)
	{
		Rectangle size = document.getPageSize();
		float y = size.getBottom() + document.bottomMargin() / 2;
		ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(text, font),
				size.getLeft() + document.leftMargin(), y, 0);
		if (!pageNumbering)
			return;
		if (pageContext == null)
		{
			pageContext = cb.createTemplate(TOTAL_WIDTH, 12);
			totals.add(pageContext);
		}
		float x = size.getRight() - document.rightMargin() - TOTAL_WIDTH;
		ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT, new Phrase(page[0] + " / ", font), x, y, 0);
		cb.addTemplate(pageContext, x, y - 3);
	}

	/**
	 * Writes the total, one less than the given page number, into the pages' fields.
	 *
	 * @param page {last page number + 1}
	 */
	public void finish(PdfWriter writer, Document document, int[] page)
	{
		for (PdfTemplate total : totals)
			ColumnText.showTextAligned(total, Element.ALIGN_LEFT, new Phrase(String.valueOf(page[0] - 1), font), 0, 3,
					0);
	}

	/**
	 * Stamps a numbered footer with the source's path (when REPORT.FOOTER.PATH is not false) onto
	 * every page of in and writes out.
	 *
	 * @param autoClean a failed out is deleted
	 */
	public static boolean stamp(String in, String out, String srcPath, boolean autoClean, int verbose)
	{
		FooterStamper footer = new FooterStamper();
		footer.setPageNumbering(true);
		if (srcPath != null && SelroTiaProps.Instance().getProjectProps().getProperty("REPORT.FOOTER.PATH", true))
			footer.text = File_Util.Instance().getCanonicalPath(StringUtil.stripTrailingString(srcPath, ".eyt", true),
					true, verbose);
		boolean ok = PdfFiles.stamp(in, out, "FooterStamper.stamp", (reader, stamper) ->
		{
			Document document = new Document();
			int pages = reader.getNumberOfPages();
			for (int page = 1; page <= pages; page++)
			{
				document.setPageSize(reader.getPageSizeWithRotation(page));
				footer.pageContext = null;
				footer.stampPage(null, stamper.getOverContent(page), document, new int[] { page });
			}
			footer.finish(null, document, new int[] { pages + 1 });
		});
		if (!ok && autoClean)
			File_Util.Instance().deleteFile(out, verbose);
		return ok;
	}
}
