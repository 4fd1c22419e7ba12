package selrotia.export_prozessbild;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import selrotia.ExportProject;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.texteditor.EditorDocument;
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

	/** The PDF of a text shows the text alone, without the editor's menu and tool bar. */
	@Test
	public void textPdfShowsTheTextOnly() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		File out = tmp.newFolder("out");
		String src = dir + "/TEXTE/Info.eyt";
		assertTrue(ProzessBildExporter.getInstance().exportImage(src, out.getPath(), "text", EditorDocument.open(src), "pdf",
				true, false, 0).success);
		String text = PdfContent.text(out + "/text.pdf");
		assertTrue(text, text.contains("Hallo Welt") && !text.contains("Format") && !text.contains("Bold"));
	}

	/** A paragraph of 10,000 characters wraps at the width of the text's picture: the page is narrow and long. */
	@Test
	public void textPdfWrapsALongParagraph() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		File out = tmp.newFolder("out");
		String src = dir + "/TEXTE/Lang.eyt";
		Files.write(Paths.get(src), ("<text version=\"1\"><content>" + "Wort ".repeat(2000) + "</content></text>").getBytes("UTF-8"));
		assertTrue(ProzessBildExporter.getInstance().exportImage(src, out.getPath(), "lang", EditorDocument.open(src), "pdf",
				false, false, 0).success);
		Rectangle page = new PdfReader(out + "/lang.pdf").getPageSize(1);
		assertEquals(600, page.getWidth(), 0);
		assertTrue(String.valueOf(page.getHeight()), page.getHeight() > 1000);
	}

	/** The options refuse an empty file name with an error box and take a given one. */
	@Test
	public void optionsRefuseAnEmptyFileName() throws Exception
	{
		ExportOptionsDialog options = new ExportOptionsDialog(null);
		options.setExportKind(ExportKind.P_T);
		options.pathPanel.dirField.setText(tmp.getRoot().getPath());
		assertEquals(Arrays.asList(JOptionPane.PLAIN_MESSAGE, JOptionPane.ERROR_MESSAGE, false), showOptions(options, ""));
		assertEquals(Arrays.asList(JOptionPane.PLAIN_MESSAGE, true), showOptions(options, "bild"));
	}

	/** A process model with its references names each file itself: the options take an empty file name. */
	@Test
	public void optionsTakeAnEmptyFileNameForAModelWithItsReferences() throws Exception
	{
		ExportOptionsDialog options = new ExportOptionsDialog(null);
		options.setExportKind(ExportKind.PM);
		options.refPathsCheckBox.setSelected(true);
		options.pathPanel.dirField.setText(tmp.getRoot().getPath());
		assertEquals(Arrays.asList(JOptionPane.PLAIN_MESSAGE, true), showOptions(options, ""));
	}

	/** The types of the boxes shown, each answered with OK, then the result of showDialog. */
	private static List<Object> showOptions(ExportOptionsDialog options, String name) throws Exception
	{
		options.pathPanel.fileNameField.setText(name);
		List<Object> shown = new ArrayList<>();
		boolean[] result = new boolean[1];
		Thread t = new Thread(() -> result[0] = options.showDialog(null));
		t.start();
		while (t.isAlive())
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					// the shown dialog posts the event that clears the pane's value under the tree lock: the answer comes after it
					synchronized (w.getTreeLock())
					{
					}
					shown.add(pane.getMessageType());
					SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
				}
			Thread.sleep(100);
		}
		shown.add(result[0]);
		return shown;
	}
}
