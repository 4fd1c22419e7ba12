package selrotia.pdfutil;

import java.util.Arrays;
import java.util.List;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfReader;

import core.util.File_Util;
import ts.pdf.PdfFiles;

import selrotia.SelroTia_Version;

/**
 * PDF helpers of the exports: the program's info text for footers and keywords, document info,
 * text widths, page sizes, the font mapper for drawing Swing components and the copying of PDF
 * files with bookmarks.
 */
public class PdfConcatUtil
{
	/**
	 * The program's name and version, added to the footers and keywords of exported PDFs.
	 */
	public static String getInfo()
	{
		return SelroTia_Version.Instance().getAppName() + " " + SelroTia_Version.Instance().getSplashVersion();
	}

	public static String getInfoText()
	{
		return getInfo();
	}

	public static String getFooterInfo()
	{
		return getInfo();
	}

	public static String getFooterText()
	{
		return getInfo();
	}

	public static String getKeywordInfo()
	{
		return getInfo();
	}

	/**
	 * Sets title, creator and subject of an open document.
	 */
	public static void addHeaderFooter(Document document, String title, String creator, String subject)
	{
		if (title != null)
			document.addTitle(title);
		if (creator != null)
			document.addCreator(creator);
		if (subject != null)
			document.addSubject(subject);
	}

	/**
	 * Sets title, subject and keywords of an open document.
	 */
	public static void setDocumentInfo(Document document, String title, String subject, String keywords)
	{
		if (title != null)
			document.addTitle(title);
		if (subject != null)
			document.addSubject(subject);
		if (keywords != null)
			document.addKeywords(keywords);
	}

	/**
	 * @return the width of text in font, in points
	 */
	public static float getWidth(String text, Font font)
	{
		return font.getCalculatedBaseFont(false).getWidthPoint(text, font.getSize());
	}

	public static Chunk getChunk(String text, Font font)
	{
		return new Chunk(text != null ? text : "", font);
	}

	/**
	 * @return the size of a page (from 1) with its rotation, null when the file can not be read
	 */
	public static Rectangle getPageSize(String path, int page)
	{
		PdfReader reader = null;
		try
		{
			reader = new PdfReader(path);
			return reader.getPageSizeWithRotation(page);
		}
		catch (Exception e)
		{
			System.out.println("ERR: PdfConcatUtil.getPageSize: " + path + ": " + e);
			return null;
		}
		finally
		{
			PdfFiles.close(reader);
		}
	}

	/**
	 * Maps AWT fonts to PDF base fonts.
	 */
	public static FontMapper createFontMapper()
	{
		return new DefaultFontMapper();
	}

	/**
	 * Writes the files paths[0 .. n-2] one after the other into paths[n-1].
	 *
	 * @param title document title of the result, null: none
	 * @param subject document subject, null: none
	 * @param keywords document keywords, null: none
	 * @param bookmarks the result's first bookmarks (SimpleBookmark maps)
	 * @param keepBookmarks the files' own bookmarks follow
	 */
	public static boolean concat(String[] paths, String title, String subject, String keywords, List bookmarks,
			boolean keepBookmarks, int verbose)
	{
		String out = paths[paths.length - 1];
		List<String> in = Arrays.asList(paths).subList(0, paths.length - 1);
		if (title == null && subject == null && keywords == null)
			return PdfFiles.concatenate(in, out, null, bookmarks, keepBookmarks, true);
		String tmp = File_Util.Instance().createTempPath("easyturtle/PDF_CON_", null, "pdf", true);
		boolean ok = PdfFiles.concatenate(in, tmp, null, bookmarks, keepBookmarks, true) && setInfo(tmp, out, title,
				subject, keywords);
		File_Util.Instance().deleteFile(tmp, verbose);
		return ok;
	}

	private static boolean setInfo(String src, String dst, String title, String subject, String keywords)
	{
		return PdfFiles.stamp(src, dst, "PdfConcatUtil.concat", (reader, stamper) ->
		{
			java.util.HashMap<String, String> info = new java.util.HashMap<>();
			info.put("Title", title);
			info.put("Subject", subject);
			info.put("Keywords", keywords);
			info.values().removeIf(v -> v == null);
			stamper.setInfoDictionary(info);
		});
	}
}
