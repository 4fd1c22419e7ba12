package selrotia.auditexport;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;

public class AuditExportDialogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** OK takes the audit number, the process and the image options of a folder outside the project. */
	@Test
	public void okGivesTheParameters() throws Exception
	{
		ExportProject.create(tmp.newFolder("proj"));
		File out = tmp.newFolder("out");
		AuditExportDialog dialog = new AuditExportDialog();
		assertTrue(dialog.initDialog());
		dialog.showInWindow(null);
		dialog.attribPanel.setValue("AUDITNR", "A-17");
		dialog.attribPanel.setValue("PROZESS.NAME", "Bestellung");
		dialog.attribPanel.getButton("EXPORT.IMAGE").doClick();
		assertTrue(dialog.imagePanel.formatCombo.isEnabled());
		dialog.imagePanel.formatCombo.setSelectedItem("png");
		dialog.imagePanel.directoryChooser.pathField.setText(out.getPath());
		((AuditExportWindow) dialog.getContentComponent().getTopLevelAncestor()).onOk();
		assertTrue(dialog.isAccepted());
		Map params = dialog.getParameters();
		assertEquals("A-17", params.get("AUDITNR"));
		assertEquals("png", params.get("IMAGEFORMAT"));
		assertEquals(out.getPath(), params.get("DIRECTORY"));
	}
}
