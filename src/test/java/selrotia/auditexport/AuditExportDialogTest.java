/*
 * Drives the audit export dialog. exportProcess runs on its own thread because it blocks while the
 * dialog shows. The test waits until the content is showing, then works on the event thread: it
 * sets audit number A-17, chooses the image export as png into the "out" folder and presses OK.
 * After the thread ends, it expects the picture "A-17_Bestellung.png" to be readable.
 */
package selrotia.auditexport;

import static org.junit.Assert.*;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;
import selrotia.diag.graph.GraphExportUtil;

public class AuditExportDialogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** OK with EXPORT.IMAGE writes the process picture, named by the audit number and the process, into the folder. */
	@Test
	public void okExportsTheProcessPicture() throws Exception
	{
		String path = ExportProject.create(tmp.newFolder("proj")) + "/PROZESSE/Bestellung.eyt";
		File out = tmp.newFolder("out");
		AuditExportDialog dialog = new AuditExportDialog();
		// The graph is imported with its second argument true before the dialog opens.
		Thread run = new Thread(() -> dialog.exportProcess(null, path, GraphExportUtil.Instance().importGraph(path, true)));
		run.start();
		// Polls every 50 ms until the dialog content exists and is showing.
		while (dialog.getContentComponent() == null || !dialog.getContentComponent().isShowing())
			Thread.sleep(50);
		// The Swing components are touched only on the event thread, and invokeAndWait lets an
		// assert failure surface in this test.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Bestellung", dialog.attribPanel.getTextComponent("PROZESS.NAME").getText());
			dialog.attribPanel.setValue("AUDITNR", "A-17");
			dialog.attribPanel.getButton("EXPORT.IMAGE").doClick();
			// Clicking EXPORT.IMAGE is expected to enable the format choice.
			assertTrue(dialog.imagePanel.formatCombo.isEnabled());
			dialog.imagePanel.formatCombo.setSelectedItem("png");
			dialog.imagePanel.directoryChooser.pathField.setText(out.getPath());
			((AuditExportWindow) dialog.getContentComponent().getTopLevelAncestor()).onOk();
		});
		// Waits at most 20 s for the export to finish before the file is checked.
		run.join(20000);
		assertNotNull(ImageIO.read(new File(out, "A-17_Bestellung.png")));
	}
}
