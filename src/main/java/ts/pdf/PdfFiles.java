package ts.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.SimpleBookmark;

import core.util.File_Util;
import core.util.IOUtil;

/**
 * PDF file helpers: quiet closing of documents, writers, readers and stampers, page counts, the
 * changing of a PDF file through a stamper and the concatenation of PDF files with their bookmarks.
 */
public class PdfFiles
{
	/**
	 * A change of the pages or the document info of a PDF file (see {@link #stamp(String, String, String, Stamping)}).
	 */
	public interface Stamping
	{
		void apply(PdfReader reader, PdfStamper stamper) throws Exception;
	}

	/**
	 * Closes a Document (when open), PdfStamper, PdfWriter or PdfReader; null and errors are ignored.
	 */
	public static void close(Object o)
	{
		try
		{
			if (o instanceof Document)
			{
				if (((Document) o).isOpen())
					((Document) o).close();
			}
			else if (o instanceof PdfStamper)
				((PdfStamper) o).close();
			else if (o instanceof PdfWriter)
				((PdfWriter) o).close();
			else if (o instanceof PdfReader)
				((PdfReader) o).close();
		}
		catch (Exception e)
		{
			// already closed or nothing written
		}
	}

	public static void closeDocument(Document document)
	{
		close(document);
	}

	public static void closeWriter(PdfWriter writer)
	{
		close(writer);
	}

	public static void closeReader(PdfReader reader)
	{
		close(reader);
	}

	public static void closeStamper(PdfStamper stamper)
	{
		close(stamper);
	}

	/**
	 * @return the number of pages, 0 when the file can not be read
	 */
	public static int getPageCount(String path)
	{
		PdfReader reader = null;
		try
		{
			reader = new PdfReader(path);
			return reader.getNumberOfPages();
		}
		catch (Exception e)
		{
			return 0;
		}
		finally
		{
			close(reader);
		}
	}

	public static int pageCount(String path)
	{
		return getPageCount(path);
	}

	/**
	 * Reads in, lets stamping change it and writes the result to out.
	 *
	 * @param name the caller, named in the error message
	 * @return false when in can not be read, out can not be written or stamping fails
	 */
	public static boolean stamp(String in, String out, String name, Stamping stamping)
	{
		PdfReader reader = null;
		PdfStamper stamper = null;
		FileOutputStream fos = null;
		try
		{
			reader = new PdfReader(in);
			fos = new FileOutputStream(out);
			stamper = new PdfStamper(reader, fos);
			stamping.apply(reader, stamper);
			stamper.close();
			return true;
		}
		catch (Exception e)
		{
			System.out.println("ERR: " + name + ": " + e);
			return false;
		}
		finally
		{
			close(stamper);
			IOUtil.Instance().close(fos);
			close(reader);
		}
	}

	/**
	 * Concatenates the files into a new temp file (see {@link #concatenate(List, String, List, List, boolean, boolean)}).
	 *
	 * @return the new file, null on failure
	 */
	public static File concatenate(List paths, List outlines, boolean keepBookmarks, boolean hideOutlines)
	{
		String out = File_Util.Instance().createTempPath("easyturtle/PDF_CAT_", null, "pdf", true);
		if (out != null && concatenate(paths, out, outlines, null, keepBookmarks, !hideOutlines))
			return new File(out);
		File_Util.Instance().deleteFile(out, 0);
		return null;
	}

	/**
	 * Writes the pages of the files (paths) one after the other into out. A file with a text at its
	 * index in outlines gets a top-level bookmark with that text on its first page; with
	 * keepBookmarks its own bookmarks are kept, below that bookmark or, without one, at the top
	 * level. The bookmarks (SimpleBookmark maps, pages counted in out) come first.
	 *
	 * @param showOutlines the viewer opens with the bookmarks shown
	 * @return false when a file can not be read or out can not be written
	 */
	public static boolean concatenate(List paths, String out, List outlines, List bookmarks, boolean keepBookmarks,
			boolean showOutlines)
	{
		Document document = null;
		FileOutputStream fos = null;
		List<Map<String, Object>> marks = new ArrayList<>();
		if (bookmarks != null)
			marks.addAll(bookmarks);
		try
		{
			fos = new FileOutputStream(out);
			PdfCopy copy = null;
			int pages = 0;
			for (int i = 0; i < paths.size(); i++)
			{
				PdfReader reader = new PdfReader(String.valueOf(paths.get(i)));
				if (document == null)
				{
					document = new Document(reader.getPageSizeWithRotation(1));
					copy = new PdfCopy(document, fos);
					document.open();
				}
				List<Map<String, Object>> own = keepBookmarks ? SimpleBookmark.getBookmarkList(reader) : null;
				if (own != null && pages > 0)
					SimpleBookmark.shiftPageNumbersInRange(own, pages, null);
				Object title = outlines != null && i < outlines.size() ? outlines.get(i) : null;
				if (title != null)
				{
					Map<String, Object> mark = bookmark(String.valueOf(title), pages + 1);
					if (own != null)
						mark.put("Kids", own);
					marks.add(mark);
				}
				else if (own != null)
					marks.addAll(own);
				int n = reader.getNumberOfPages();
				for (int p = 1; p <= n; p++)
					copy.addPage(copy.getImportedPage(reader, p));
				copy.freeReader(reader);
				reader.close();
				pages += n;
			}
			if (!marks.isEmpty())
				copy.setOutlines(marks);
			if (showOutlines)
				copy.setViewerPreferences(PdfWriter.PageModeUseOutlines);
			document.close();
			return true;
		}
		catch (Exception e)
		{
			System.out.println("ERR: PdfFiles.concatenate: " + out + ": " + e);
			return false;
		}
		finally
		{
			close(document);
			IOUtil.Instance().close(fos);
		}
	}

	/**
	 * A bookmark (SimpleBookmark map) that shows the whole page.
	 */
	public static Map<String, Object> bookmark(String title, int page)
	{
		Map<String, Object> mark = new HashMap<>();
		mark.put("Title", title);
		mark.put("Action", "GoTo");
		mark.put("Page", page + " Fit");
		return mark;
	}
}
