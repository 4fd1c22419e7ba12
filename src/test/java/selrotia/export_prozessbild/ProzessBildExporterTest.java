package selrotia.export_prozessbild;

import static org.junit.Assert.*;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;
import selrotia.diag.graph.GraphExportUtil;
import ts.pdf.PdfContent;

public class ProzessBildExporterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The picture of a process as PDF (with header) and as PNG, named after the target name. */
	@Test
	public void processPictureIsExportedAsPdfAndPng() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		File out = tmp.newFolder("out");
		String src = dir + "/PROZESSE/Bestellung.eyt";
		ExportResult pdf = ProzessBildExporter.getInstance().exportImage(src, out.getPath(), "bild",
				GraphExportUtil.Instance().importGraph(src, true), "pdf", true, false, 0);
		assertTrue(pdf.success);
		assertEquals("bild.pdf", pdf.filePath);
		String text = PdfContent.text(out + "/bild.pdf");
		assertTrue(text, text.contains("Bestellung") && text.contains("Pruefen"));
		ExportResult png = ProzessBildExporter.getInstance().exportImage(src, out.getPath(), "bild",
				GraphExportUtil.Instance().importGraph(src, true), "png", false, false, 0);
		assertTrue(png.success);
		assertTrue(ImageIO.read(new File(out, "bild.png")).getWidth() > 200);
	}
}
