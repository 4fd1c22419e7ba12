package ts.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.SimpleBookmark;
import com.lowagie.text.pdf.draw.DottedLineSeparator;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.NumberUtil;

/**
 * Reads the bookmarks of a PDF as table of contents entries and writes a PDF that has the table of
 * contents pages first and then the pages of the source.
 */
public class PdfToc
{
	/**
	 * The number of contents pages of the last table of contents written.
	 */
	public static int tocPageCount;

	/**
	 * The bookmarks, nested ones included, by their page (from 1); each entry's title and depth.
	 *
	 * @return null when the file can not be read
	 */
	public static TreeMap<Integer, List<PgInf>> readStructure(String path)
	{
		PdfReader reader = null;
		try
		{
			reader = new PdfReader(path);
			TreeMap<Integer, List<PgInf>> map = new TreeMap<>();
			collect(SimpleBookmark.getBookmarkList(reader), 0, map);
			return map;
		}
		catch (Exception e)
		{
			System.out.println("ERR: PdfToc.readStructure: " + path + ": " + e);
			return null;
		}
		finally
		{
			PdfFiles.close(reader);
		}
	}

	public static TreeMap<Integer, List<PgInf>> readToc(String path)
	{
		return readStructure(path);
	}

	private static void collect(List<Map<String, Object>> marks, int level, TreeMap<Integer, List<PgInf>> map)
	{
		for (int i = 0; marks != null && i < marks.size(); i++)
		{
			Map<String, Object> mark = marks.get(i);
			String page = (String) mark.get("Page");
			if (page != null)
			{
				PgInf entry = new PgInf();
				entry.title = (String) mark.get("Title");
				entry.level = level;
				map.computeIfAbsent(NumberUtil.convertTo_int(page.trim().split(" ")[0], 1), k -> new ArrayList<>())
						.add(entry);
			}
			collect((List<Map<String, Object>>) mark.get("Kids"), level + 1, map);
		}
	}

	/**
	 * Writes dst: the contents pages (title, then each entry with its page label) followed by the
	 * pages of merged, whose bookmarks follow a first one for the contents.
	 *
	 * @param structure entries by page, as readStructure gives them
	 * @param pageSize null: the size of the first page of merged
	 * @param shiftPages page numbers without a label count the contents pages too
	 * @return dst, null on failure
	 */
	public static File createToc(TreeMap structure, String merged, String dst, String title, Rectangle pageSize,
			boolean shiftPages)
	{
		return build(structure, merged, dst, title, pageSize != null ? new Document(pageSize) : null, shiftPages, 0);
	}

	public static File createTocPdf(TreeMap structure, String merged, String dst, String title, Rectangle pageSize,
			boolean shiftPages)
	{
		return createToc(structure, merged, dst, title, pageSize, shiftPages);
	}

	static File build(TreeMap structure, String merged, String dst, String title,
			Document template, boolean shiftPages, float xCorrection)
	{
		if (structure == null)
			return null;
		String tocPath = File_Util.Instance().createTempPath("easyturtle/PDF_TOC_", null, "pdf", true);
		try
		{
			int pages = 0;
			// with shifted numbers the count of the first run is used to number the second
			for (int run = shiftPages ? 2 : 1; run > 0; run--)
				pages = writeContents(structure, tocPath, title, template, merged, shiftPages ? pages : 0, xCorrection);
			if (pages < 1)
				return null;
			tocPageCount = pages;
			boolean ok = PdfFiles.concatenate(Arrays.asList(tocPath, merged), dst, Arrays.asList(title, null), null,
					true, true);
			return ok ? new File(dst) : null;
		}
		finally
		{
			File_Util.Instance().deleteFile(tocPath, 0);
		}
	}

	/**
	 * @return the number of pages written, 0 on failure
	 */
	private static int writeContents(TreeMap<Integer, List<? extends TocEntry>> structure, String path, String title,
			Document template, String merged, int shift, float xCorrection)
	{
		Document document = new Document();
		FileOutputStream fos = null;
		PdfWriter writer = null;
		try
		{
			if (template != null)
				PdfHelper.copySettings(template, document);
			else
			{
				PdfReader reader = new PdfReader(merged);
				document.setPageSize(reader.getPageSizeWithRotation(1));
				reader.close();
			}
			fos = new FileOutputStream(path);
			writer = PdfWriter.getInstance(document, fos);
			document.open();
			Paragraph head = new Paragraph(title, FontFactory.getFont(FontFactory.HELVETICA, 16, Font.BOLD));
			head.setSpacingAfter(12);
			document.add(head);
			Font font = FontFactory.getFont(FontFactory.HELVETICA, 10);
			for (Map.Entry<Integer, List<? extends TocEntry>> page : structure.entrySet())
			{
				String label = null;
				for (TocEntry e : page.getValue())
					label = label != null ? label : e.pageLabel;
				if (label == null)
					label = String.valueOf(page.getKey() + shift);
				for (TocEntry e : page.getValue())
				{
					Paragraph p = new Paragraph(e.title != null ? e.title : "", font);
					p.setIndentationLeft(xCorrection + 12 * e.level);
					p.add(new Chunk(new DottedLineSeparator()));
					p.add(new Chunk(e.isLabelHidden() ? "" : label, font));
					document.add(p);
				}
			}
			document.close();
			return writer.getPageNumber() - 1;
		}
		catch (Exception e)
		{
			System.out.println("ERR: PdfToc.writeContents: " + e);
			return 0;
		}
		finally
		{
			PdfFiles.close(document);
			IOUtil.Instance().close(fos);
		}
	}
}
