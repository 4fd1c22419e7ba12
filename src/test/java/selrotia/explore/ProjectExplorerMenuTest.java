/*
 * Drives the explorer's context menu through handleAction, passing the selected tree nodes under
 * the SELOBJLIST key. It covers recursive expand and collapse, copying the selected paths to the
 * clipboard, and a copy command whose name dialog is answered by a timer that blanks the new name.
 * handleAction reports true for a command that was carried out and false for one that was refused.
 */
package selrotia.explore;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.ClipboardUtil;
import selrotia.SelroTiaProps;

public class ProjectExplorerMenuTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void expandsTheSubtreeAndCopiesTheSelectedPaths()
	{
		ExploreNode root = new ExploreNode(new File("/p/PROZESSE"), true);
		ExploreNode sub = new ExploreNode(new File("/p/PROZESSE/sub"), true);
		ExploreNode file = new ExploreNode(new File("/p/PROZESSE/sub/a.eyt"), false);
		root.add(sub);
		sub.add(file);
		JTree tree = new JTree(root);
		ProjectExplorerMenu menu = new ProjectExplorerMenu(tree);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("SELOBJLIST", Arrays.asList(root));
		// Expanding the root must also open the nested sub folder, not only the root's own row;
		// collapsing must close it again.
		assertTrue(menu.handleAction("Expand_recursive", params));
		assertTrue(tree.isExpanded(new TreePath(sub.getPath())));
		assertTrue(menu.handleAction("Collapse_recursive", params));
		assertFalse(tree.isExpanded(new TreePath(sub.getPath())));

		params.put("SELOBJLIST", Arrays.asList(sub, file));
		assertTrue(menu.handleAction("Copy_Path_to_Clipboard_EasyTurtle", params));
		// Each selected node adds its path, and the paths are joined by a newline with no trailing
		// separator.
		assertEquals("/p/PROZESSE/sub\n/p/PROZESSE/sub/a.eyt", ClipboardUtil.Instance().getText(null));
	}

	/** The copy dialog answered with a blank new name: nothing is written. */
	@Test
	public void copyRefusesABlankName() throws Exception
	{
		File dir = tmp.newFolder("PROZESSE");
		File a = new File(dir, "a.eyt");
		Files.write(a.toPath(), "<graph version=\"1\"/>".getBytes("UTF-8"));
		SelroTiaProps.Instance().setProjectDir(tmp.getRoot().getPath());
		// The copy command blocks in a modal option dialog, so a Swing timer polls every 100 ms
		// for a showing JOptionPane dialog. On the first hit it stops itself, blanks the name
		// field and presses OK.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					timer.stop();
					blank((Container) w);
					((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		timer.start();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("SELOBJLIST", Arrays.asList(new ExploreNode(a, false)));
		// The refused copy returns false, and the folder must still hold only the original file.
		assertFalse(new ProjectExplorerMenu(new JTree()).handleAction("EXPLORER.KOPIEREN", params));
		assertEquals(Arrays.asList("a.eyt"), Arrays.asList(dir.list()));
	}

	/** The name fields of the dialog become blank. */
	private static void blank(Container c)
	{
		// Recurses through nested containers. Only text fields holding "a", the file's name
		// without its extension, are replaced, and they get a single space, so the name is blank
		// but not empty.
		for (Component child : c.getComponents())
		{
			if (child instanceof JTextField && "a".equals(((JTextField) child).getText()))
			{
				((JTextField) child).setText(" ");
			}
			else if (child instanceof Container)
			{
				blank((Container) child);
			}
		}
	}
}
