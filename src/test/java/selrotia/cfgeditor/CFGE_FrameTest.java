/*
 * Checks the config editor frame on a temporary project with one ini file in cfg. The first entry
 * under the first node of the overview tree must be GRAPH.PROZESSOWNER.ini. After the same file is
 * opened twice, the desktop holds two internal frames, the first being the editor titled with the
 * file name without ".ini". Text appended in the editor is saved back to the file, and the caret
 * line is reported in the editor's properties.
 */
package selrotia.cfgeditor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JInternalFrame;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;

public class CFGE_FrameTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aConfigFileIsOpenedFromTheTreeAndSaved() throws Exception
	{
		File cfg = tmp.newFolder("cfg");
		File ini = new File(cfg, "GRAPH.ROLLE.ini");
		Files.write(ini.toPath(), "1|Einkauf\n2|Lager\n".getBytes("UTF-8"));
		// The project directory is set before the frame is built, so the frame works on this cfg
		// folder.
		SelroTiaProps.Instance().setProjectDir(tmp.getRoot().getPath());
		CFGE_Frame frame = new CFGE_Frame();
		CfgOverviewFrame overview = (CfgOverviewFrame) frame.getContentPane().getComponent(0);
		// The overview's content pane is a scroll pane whose view is the tree. The process node is
		// the root's first child.
		TreeNode process = ((TreeNode) ((JTree) ((javax.swing.JScrollPane) overview.getContentPane()).getViewport().getView())
				.getModel().getRoot()).getChildAt(0);
		assertEquals("GRAPH.PROZESSOWNER.ini", process.getChildAt(0).toString());

		frame.openConfigFile(ini);
		frame.openConfigFile(ini);
		JInternalFrame[] frames = ((javax.swing.JDesktopPane) frame.getContentPane()).getAllFrames();
		// Two frames after two opens of the same file.
		assertEquals(2, frames.length);
		CfgEditorFrame editor = (CfgEditorFrame) frames[0];
		assertEquals("GRAPH.ROLLE", editor.getTitle());
		CfgEditorPanel.View view = editor.panel.getEditor().getView();
		assertEquals("1|Einkauf\n2|Lager\n", view.getText());
		// The new row goes at the end of the text, so the saved file is the old content followed
		// by it.
		view.insert("3|Versand\n", view.getText().length());
		assertTrue(editor.panel.save());
		assertEquals("1|Einkauf\n2|Lager\n3|Versand\n", new String(Files.readAllBytes(ini.toPath()), "UTF-8"));

		view.setPosition(false, 1, 2);
		// After setPosition(false, 1, 2), the editor reports "1" as its Line property.
		assertEquals("1", editor.getProperties().getProperty("Line", null));
		frame.dispose();
	}
}
