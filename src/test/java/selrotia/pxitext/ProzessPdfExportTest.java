/*
 * Drives ProzessPdfExport the way the export dialog does. The dialog helper builds an ExportPane
 * for a type (.PK for a chain, .P for a process) and a path, sets the output directory, collects
 * the pane's map, and adds PATH and the pane under JCOMP. The export helper runs doTurtleExport on
 * the event thread and returns its ExportState. The tests then read the written PDF's bookmarks
 * and page text through PdfContent.
 */
package selrotia.pxitext;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;
import ts.pdf.PdfContent;

public class ProzessPdfExportTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Map dialog(File dir, File out, String type, String path)
	{
		ExportPane pane = new ExportPane();
		// The components must exist before the parameters are set and before the directory field
		// is written.
		pane.initComponents();
		Map params = new HashMap();
		params.put("TYPE", type);
		params.put("PATH", path);
		pane.setExportParameters(params);
		pane.directoryChooser.directoryField.setText(out.getPath());
		// validateAndCollect(false, null) gives the map the export reads. PATH is put into it
		// again, and the pane itself goes in under JCOMP.
		Map map = pane.validateAndCollect(false, null);
		map.put("PATH", path);
		map.put("JCOMP", pane);
		return map;
	}

	/** Runs the export on the event thread, as the menu does. */
	private static ExportState export(Map map) throws Exception
	{
		ExportState[] state = new ExportState[1];
		// invokeAndWait blocks until the export has finished on the event thread; the array
		// carries its state back out of the lambda.
		SwingUtilities.invokeAndWait(() -> state[0] = new ProzessPdfExport(0).doTurtleExport(map, 0));
		return state[0];
	}

	/** A chain as the export dialog hands it on: front page, contents, one watermarked page per process. */
	@Test
	public void chainIsMergedWithFrontPageAndContents() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		Map map = dialog(dir, tmp.newFolder("out"), ".PK", dir + "/PROZESSKETTEN/Kette.eyt");
		// CONCATENATE merges the chain into one PDF, and FRONT puts a front page first. After the
		// export, the map holds the merged file's path under PDF_PATH.
		map.put("CONCATENATE", true);
		map.put("FRONT", true);
		ExportState state = export(map);
		assertEquals(0, state.state);
		String pdf = (String) map.get("PDF_PATH");
		assertEquals(Arrays.asList("report.Titel@1", "report.Inhaltsverzeichnis@2", "Bestellung@3", "Lieferung@4"),
				PdfContent.bookmarks(pdf));
		// The page marker also comes before the first page, so pages[1] is page 1 and pages[0] is
		// the text before it.
		String[] pages = PdfContent.text(pdf).split("\\|page\\|");
		assertTrue(pages[1].contains("TITELBLATT"));
		// The contents page counts the chain's pages from its first process. Bestellung sits on
		// PDF page 3 but is listed as 1, and Lieferung on page 4 is listed as 2.
		assertTrue(pages[2], pages[2].matches("(?s).*Bestellung[ .]*1\\s*Lieferung[ .]*2.*"));
		assertTrue(pages[3].contains("Bestellungen annehmen") && pages[3].contains("Demo-Version"));
	}

	/** A front page file that is no PDF is left out, and each process keeps its own bookmark. */
	@Test
	public void unreadableFrontPageIsLeftOut() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		// A front page file that is not a PDF is dropped, so the contents and both processes each
		// move up one page.
		Files.write(new File(dir, "cfg/front.pdf").toPath(), "no pdf".getBytes("UTF-8"));
		Map map = dialog(dir, tmp.newFolder("out"), ".PK", dir + "/PROZESSKETTEN/Kette.eyt");
		map.put("CONCATENATE", true);
		map.put("FRONT", true);
		assertEquals(0, export(map).state);
		assertEquals(Arrays.asList("report.Inhaltsverzeichnis@1", "Bestellung@2", "Lieferung@3"),
				PdfContent.bookmarks((String) map.get("PDF_PATH")));
	}

	/** A single process goes into the chosen directory as &lt;name&gt;.pdf. */
	@Test
	public void processIsWrittenToTheDirectory() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		File out = tmp.newFolder("out");
		// Type .P writes the single process to the chosen directory as Bestellung.pdf; the first
		// result's code is 0.
		ExportState state = export(dialog(dir, out, ".P", dir + "/PROZESSE/Bestellung.eyt"));
		assertEquals(0, state.results.get(0).code);
		assertTrue(PdfContent.text(out + "/Bestellung.pdf").contains("Herr Meier"));
	}
}
