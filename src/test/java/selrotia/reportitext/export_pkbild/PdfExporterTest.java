/*
 * Checks that export(map, 2) writes one page per process of the chain at PATH to OUTPATH, with
 * each page bookmarked by its process name, and that it returns 2 for this two-process chain.
 */
package selrotia.reportitext.export_pkbild;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;
import ts.pdf.PdfContent;

public class PdfExporterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The picture PDF of a chain: a bookmarked page per process. */
	@Test
	public void chainPicturesArePages() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		Map map = new HashMap();
		map.put("PATH", dir + "/PROZESSKETTEN/Kette.eyt");
		map.put("OUTPATH", tmp.getRoot() + "/xy.pdf");
		assertEquals(2, new PdfExporter().export(map, 2));
		assertEquals(Arrays.asList("Bestellung@1", "Lieferung@2"), PdfContent.bookmarks(tmp.getRoot() + "/xy.pdf"));
	}
}
