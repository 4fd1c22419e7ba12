package selrotia.reportitext;

import java.util.HashMap;

import com.lowagie.text.pdf.PdfPageLabels;
import com.lowagie.text.pdf.PdfWriter;

import ts.pdf.PdfFiles;

import selrotia.pdfutil.PdfConcatUtil;

/**
 * Writes the last stage of a report: document info (title, subject, keywords), viewer preferences
 * and page labels that count from 1 after the front pages. The reports name the fields
 * differently; each pair means the same.
 */
class DocInfoWriter
{
	String title;
	String subject;
	/** keywords, or info */
	String keywords;
	String info;
	/** front pages, without page numbers: pageCount or frontPages */
	int pageCount;
	int frontPages;
	/** added to the first page number: pageOffset or skipPages */
	int pageOffset;
	int skipPages;
	/** the viewer shows the bookmarks: chapterAdded or hasBookmarks */
	boolean chapterAdded;
	boolean hasBookmarks;
	/** viewer preferences (PdfWriter.PageMode..., PageLayout...): permissions or flags */
	int permissions;
	int flags;

	boolean write(String in, String out, int verbose)
	{
		return PdfFiles.stamp(in, out, "DocInfoWriter.write", (reader, stamper) ->
		{
			HashMap<String, String> docInfo = new HashMap<>();
			docInfo.put("Title", title != null ? title : "");
			docInfo.put("Subject", subject != null ? subject : "");
			docInfo.put("Keywords", (keywords != null ? keywords : "") + (info != null ? info : ""));
			docInfo.put("Creator", PdfConcatUtil.getInfo());
			stamper.setInfoDictionary(docInfo);
			stamper.setViewerPreferences(flags | permissions
					| (chapterAdded || hasBookmarks ? PdfWriter.PageModeUseOutlines : 0));
			int front = frontPages + pageCount;
			if (front > 0 && front < reader.getNumberOfPages())
			{
				PdfPageLabels labels = new PdfPageLabels();
				labels.addPageLabel(1, PdfPageLabels.EMPTY);
				labels.addPageLabel(front + 1, PdfPageLabels.DECIMAL_ARABIC_NUMERALS, null, 1 + skipPages + pageOffset);
				stamper.getWriter().setPageLabels(labels);
			}
		});
	}
}
