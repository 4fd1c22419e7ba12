package selrotia.prozessdokuitext;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;
import ts.pdf.PdfContent;

public class ProzessDokuExportTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Two processes documented in one file: front page, contents, a step table per process. */
	@Test
	public void processesAreDocumented() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		// the steps of Lieferung are plain nodes without NODE.CTYPE, which have no icon
		Path lieferung = new File(dir, "PROZESSE/Lieferung.eyt").toPath();
		Files.write(lieferung, new String(Files.readAllBytes(lieferung), "UTF-8")
				.replace("<prop key=\"NODE.CTYPE\">Rect_Node</prop>", "").getBytes("UTF-8"));
		Map props = new HashMap();
		props.put("FRONT_PAGE", true);
		String out = tmp.getRoot() + "/doku.pdf";
		List<ProzessDokuResult> results = new ProzessDokuExport().createProzessDokuForList(tmp.getRoot().getPath(),
				Arrays.asList(dir + "/PROZESSE/Bestellung.eyt", dir + "/PROZESSE/Lieferung.eyt"), props, out, null);
		assertTrue(results.get(2).success);
		assertEquals(Arrays.asList("report.Titel@1", "report.Inhaltsverzeichnis@2", "Bestellung@3", "Lieferung@4"),
				PdfContent.bookmarks(out));
		String[] pages = PdfContent.text(out).split("\\|page\\|");
		assertTrue(pages[3], pages[3].contains("Prozess: Bestellung:Herr Meier") && pages[3].contains("Lang Bestellen")
				&& pages[3].matches("(?s).*1 / ?2.*"));
	}

	/** A front page file that is no PDF is left out, and the process keeps its own title. */
	@Test
	public void unreadableFrontPageIsLeftOut() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		Files.write(new File(dir, "cfg/front.pdf").toPath(), "no pdf".getBytes("UTF-8"));
		Map props = new HashMap();
		props.put("FRONT_PAGE", true);
		String out = tmp.getRoot() + "/doku.pdf";
		new ProzessDokuExport().createProzessDokuForList(tmp.getRoot().getPath(), Arrays.asList(dir + "/PROZESSE/Bestellung.eyt"),
				props, out, null);
		assertEquals(Arrays.asList("report.Inhaltsverzeichnis@1", "Bestellung@2"), PdfContent.bookmarks(out));
	}
}
