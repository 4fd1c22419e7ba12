package ts.pdf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Reads what the PDF tests check: the text and the bookmarks of a PDF.
 */
public class PdfContent
{
	/**
	 * The text of the pages, each page's text after "|page|".
	 */
	public static String text(String pdf) throws Exception
	{
		PdfReader reader = new PdfReader(pdf);
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			sb.append("|page|").append(extractor.getTextFromPage(i));
		reader.close();
		return sb.toString();
	}

	/**
	 * The top-level bookmarks as "title@page".
	 */
	public static List<String> bookmarks(String pdf) throws Exception
	{
		PdfReader reader = new PdfReader(pdf);
		List<String> titles = new ArrayList<>();
		List<Map<String, Object>> marks = SimpleBookmark.getBookmarkList(reader);
		for (int i = 0; marks != null && i < marks.size(); i++)
			titles.add(marks.get(i).get("Title") + "@" + String.valueOf(marks.get(i).get("Page")).split(" ")[0]);
		reader.close();
		return titles;
	}
}
