/*
 * Tests the iText report classes on the ExportProject sample: the model report, a text report on
 * its own, the contents list of a chain and a chain chapter with a picture. Each class gets a map
 * with the keys its caller fills in. Results are checked through the returned status text, through
 * PdfContent bookmarks written as title@page, and through the page text split at the page marker,
 * where pages[n] is page n.
 */
package selrotia.reportitext;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import selrotia.ExportProject;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.texteditor.EditorDocument;
import selrotia.turtle.ChainTableReader;
import ts.pdf.PdfContent;

public class ReportTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The model report: front page, contents, model picture, a chapter per process and text; watermarked. */
	@Test
	public void modelReportHasAChapterPerNode() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		Map map = new HashMap();
		// The model is passed as an imported graph under GRAPH and also by its path under PATH.
		map.put("GRAPH", GraphExportUtil.Instance().importGraph(dir + "/PROZESSMODELLE/Modell.eyt", true));
		map.put("PATH", dir + "/PROZESSMODELLE/Modell.eyt");
		map.put("PROZESSMODELLNAME", "Modell");
		map.put("DIRECTORY", tmp.getRoot().getPath());
		map.put("FILENAME", "report.pdf");
		map.put("FRONT", true);
		map.put("UseProzessModellImage", true);
		String out = tmp.getRoot() + "/report.pdf";
		// The result text reports success and OUTPATH, the DIRECTORY joined with the FILENAME;
		// here FILENAME already ends in .pdf.
		assertEquals("SUCCESS=T;OUTPATH=" + out, new ProzessModellReport().createReport(map, new boolean[1], 0));
		// Pages 1 to 3 hold the front page, the contents and the model picture. Each element of
		// the model follows on its own page, numbered 1 to 3.
		assertEquals(Arrays.asList("report.Titel@1", "report.Inhaltsverzeichnis@2", "Prozessmodell: Modell@3",
				"1. Prozess: Bestellung@4", "2. Prozess: Lieferung@5", "3. Info@6"), PdfContent.bookmarks(out));
		String[] pages = PdfContent.text(out).split("\\|page\\|");
		assertTrue(pages[4], pages[4].contains("Herr Meier") && pages[4].contains("Lang Bestellen"));
		assertTrue(pages[6].contains("Hallo Welt") && pages[6].contains("Demo-Version"));
	}

	/** A text report on its own: front page, the text with header and footer, watermarked. */
	@Test
	public void textReportStandsAlone() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		String path = dir + "/TEXTE/Info.eyt";
		Map map = new HashMap();
		map.put("TEXT_MGR", EditorDocument.open(path));
		map.put("PATH", path);
		map.put("TEXTNAME", "Info");
		map.put("DIRECTORY", tmp.getRoot().getPath());
		// A FILENAME without an extension gets .pdf, so the output is text.pdf.
		map.put("FILENAME", "text");
		map.put("SINGLEDOC", true);
		map.put("FRONT", true);
		assertTrue(new TextReport().createReport(map, new boolean[1], 0).startsWith("SUCCESS=T"));
		String[] pages = PdfContent.text(tmp.getRoot() + "/text.pdf").split("\\|page\\|");
		assertTrue(pages[1].contains("TITELBLATT"));
		// The footer of the only text page reads 1 / 1, with or without a space before the second
		// 1.
		assertTrue(pages[2], pages[2].contains("Text: Info") && pages[2].contains("Hallo Welt") && pages[2].matches("(?s).*1 / ?1.*")
				&& pages[2].contains("Demo-Version"));
	}

	/** The contents list of a chain: each element numbered, with its path. */
	@Test
	public void tocListsTheChainsElements() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		Map map = new HashMap();
		map.put("OUTPATH", tmp.getRoot() + "/toc.pdf");
		// The chain is read from INPATH, and the contents list numbers each element with its kind.
		// For the text element, the path TEXTE/Info.eyt is also shown.
		map.put("INPATH", dir + "/PROZESSKETTEN/Kette.eyt");
		assertTrue(new TocReport().writeTableOfContents(map, 0));
		String text = PdfContent.text(tmp.getRoot() + "/toc.pdf");
		assertTrue(text, text.matches("(?s).*1\\. Prozess: Bestellung.*2\\. Prozess: Lieferung.*3\\. Text: Info.*TEXTE/Info\\.eyt.*"));
	}

	/** A chain's chapter prints the picture of its picture element, under the element's name. */
	@Test
	public void chainChapterPrintsItsPictures() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		new File(dir, "BILDER").mkdir();
		// A 40 by 30 PNG in BILDER is wrapped by Bild.eyt, which names it. Chain K lists a text
		// element and that picture element.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "BILDER/b.png"));
		Files.write(new File(dir, "BILDER/Bild.eyt").toPath(), "<image version=\"1\"><picture>b.png</picture></image>".getBytes("UTF-8"));
		Files.write(new File(dir, "PROZESSKETTEN/K.eyt").toPath(),
				"<chain version=\"1\"><element>TEXTE/Info</element><element>BILDER/Bild</element></chain>".getBytes("UTF-8"));
		ChainTableReader chain = new ChainTableReader();
		// The loaded chain goes into the report as PKPANE.
		assertTrue(chain.load(dir + "/PROZESSKETTEN/K.eyt", null));
		Map map = new HashMap();
		map.put("PROZESSKETTENAME", "K");
		map.put("PKPANE", chain);
		map.put("DIRECTORY", tmp.getRoot().getPath());
		map.put("FILENAME", "kette");
		// With this flag set, the picture's chapter is titled Bild: Bild.
		map.put("UseProzessKetteBildExtraTitle", true);
		assertTrue(new ProzessketteSubReport().createReport(map, new boolean[1], 0).startsWith("SUCCESS=T"));
		String out = tmp.getRoot() + "/kette.pdf";
		assertEquals(Arrays.asList("Prozesskette: K@1", "Info@2", "Bild: Bild@3"), PdfContent.bookmarks(out));
		PdfReader reader = new PdfReader(out);
		// Page 3, the picture chapter, has XObject resources, which is where an embedded image is
		// kept.
		assertNotNull(reader.getPageN(3).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
		reader.close();
	}
}
