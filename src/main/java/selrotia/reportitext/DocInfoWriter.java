package selrotia.reportitext;

import java.io.FileOutputStream;
import java.util.HashMap;

import com.lowagie.text.pdf.PdfPageLabels;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import core.util.IOUtil;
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
		PdfReader reader = null;
		PdfStamper stamper = null;
		FileOutputStream fos = null;
		try
		{
			reader = new PdfReader(in);
			fos = new FileOutputStream(out);
			stamper = new PdfStamper(reader, fos);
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
			stamper.close();
			return true;
		}
		catch (Exception e)
		{
			System.out.println("ERR: DocInfoWriter.write: " + e);
			return false;
		}
		finally
		{
			PdfFiles.close(stamper);
			IOUtil.Instance().close(fos);
			PdfFiles.close(reader);
		}
	}
}
