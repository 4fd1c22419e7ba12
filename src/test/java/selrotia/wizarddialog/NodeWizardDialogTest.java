/*
 * Drives the node wizard without a parent frame through its two steps and reads the map that
 * finish() leaves in getResult(). The first step holds a file tree and the second a detail panel,
 * whose type, path and optional text make up that map. The second test writes a project folder
 * with one process file to disk. It points the shared SelroTiaProps instance at that folder so the
 * tree has a process to select.
 */
package selrotia.wizarddialog;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.filetreewalk.FileTreeWalker;

public class NodeWizardDialogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theWizardReturnsTypePathAndText()
	{
		NodeWizardDialog wizard = new NodeWizardDialog((JFrame) null, false, false);
		wizard.setVisible(true);
		// The title ends with the number of the step shown, " 1" right after opening.
		assertTrue(wizard.getTitle(), wizard.getTitle().endsWith(" 1"));
		wizard.showNextStep();
		Map selection = new HashMap();
		selection.put("TYPE", "P");
		selection.put("PATH", "PROZESSE/a");
		wizard.detailPanel.setSelection(selection);
		// The text area stays disabled until the "as text" box is ticked, so the click has to come
		// before setText.
		assertFalse(wizard.detailPanel.textArea.isEnabled());
		wizard.detailPanel.asTextCheckBox.doClick();
		wizard.detailPanel.textArea.setText("Weiter mit a");
		wizard.finish();
		Map result = (Map) wizard.getResult();
		assertEquals("P", result.get("TYPE"));
		assertEquals("PROZESSE/a", result.get("PATH"));
		assertEquals("Weiter mit a", result.get("TEXT"));
		assertFalse(wizard.isVisible());
		wizard.dispose();
	}

	/** Next with a process, Previous, no process chosen, Next: the wizard no longer returns the first one. */
	@Test
	public void aSelectionWithoutFileAfterPreviousClearsTheEarlierPath() throws Exception
	{
		File dir = tmp.newFolder("P").getCanonicalFile();
		new File(dir, "PROZESSE").mkdirs();
		Files.write(new File(dir, "PROZESSE/a.eyt").toPath(), "<graph version=\"1\"/>".getBytes("UTF-8"));
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		NodeWizardDialog wizard = new NodeWizardDialog((JFrame) null, false, false);
		wizard.setVisible(true);
		JTree tree = ((FileTreeWalker) wizard.getPanel(0).getComponent(0)).getTree();
		// getRowCount is read on every pass, and expanding row i adds its children below it, so
		// the loop reaches nested nodes such as PROZESSE/a.
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			tree.expandRow(i);
			if ("a".equals(tree.getPathForRow(i).getLastPathComponent().toString()))
			{
				tree.setSelectionRow(i);
			}
		}
		wizard.showNextStep();
		// The selected process's name fills the text area when the detail step opens.
		assertEquals("a", wizard.detailPanel.textArea.getText());
		wizard.showPreviousStep();
		// Going back and clearing the selection is the case under test: the path taken over on the
		// first Next must not reach the result.
		tree.clearSelection();
		wizard.showNextStep();
		wizard.finish();
		assertNull(((Map) wizard.getResult()).get("PATH"));
		wizard.dispose();
	}
}
