/*
 * Writes small PDFs with one numbered paragraph per page and merges them with bookmark titles. It
 * reads the structure back keyed by page, writes a contents page in front and then stamps footers.
 * PdfContent reads the text and bookmarks that are checked.
 */
package ts.pdf;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

public class PdfTocTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String pdf(String name, int pages) throws Exception
	{
		File f = tmp.newFile(name + ".pdf");
		Document doc = new Document();
		PdfWriter.getInstance(doc, new FileOutputStream(f));
		doc.open();
		for (int i = 0; i < pages; i++)
		{
			doc.newPage();
			doc.add(new Paragraph(name + i));
		}
		doc.close();
		return f.getPath();
	}

	@Test
	public void mergedFilesGetAContentsInFrontAndNumberedFooters() throws Exception
	{
		// "a" has two pages and "b" one, so their first pages in the merged file are 1 and 3, the
		// keys read back.
		File merged = PdfFiles.concatenate(Arrays.asList(pdf("a", 2), pdf("b", 1)), Arrays.asList("A", "B"), true, false);
		TreeMap<Integer, List<PgInf>> toc = PdfToc.readStructure(merged.getPath());
		assertEquals("[1, 3]", toc.keySet().toString());
		toc.get(1).get(0).hideLabel = true;
		// A's page label is hidden and B's replaced by "x", which the text check below expects in
		// the contents line.
		toc.get(3).get(0).pageLabel = "x";
		String out = tmp.getRoot() + "/toc.pdf";
		assertNotNull(PdfToc.createToc(toc, merged.getPath(), out, "Inhalt", null, false));
		assertEquals(1, PdfToc.tocPageCount);
		// The single contents page moves everything back by one: A from 1 to 2, B from 3 to 4.
		assertEquals(Arrays.asList("Inhalt@1", "A@2", "B@4"), PdfContent.bookmarks(out));
		String text = PdfContent.text(out);
		assertTrue(text, text.matches("(?s)\\|page\\|Inhalt\\s*A[ .]*\\s*B[ .]*x\\s*\\|page\\|a0.*\\|page\\|b0.*"));

		String footed = tmp.getRoot() + "/foot.pdf";
		assertTrue(PdfFooter.stamp(out, footed, "Projekt", 3, 2, FontFactory.getFont(FontFactory.HELVETICA, 8), 13, 5));
		// Splitting at "|page|" leaves an empty element first, so pages[2] is the first page of
		// "a": it has no footer, and the next two are numbered 1 and 2.
		String[] pages = PdfContent.text(footed).split("\\|page\\|");
		assertFalse(pages[2].contains("Projekt"));
		assertTrue(pages[3].contains("Projekt") && pages[3].contains("1"));
		assertTrue(pages[4].contains("Projekt") && pages[4].contains("2"));
	}
}
