package selrotia.explore;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

import core.util.ClipboardUtil;

public class ProjectExplorerMenuTest
{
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
		assertTrue(menu.handleAction("Expand_recursive", params));
		assertTrue(tree.isExpanded(new TreePath(sub.getPath())));
		assertTrue(menu.handleAction("Collapse_recursive", params));
		assertFalse(tree.isExpanded(new TreePath(sub.getPath())));

		params.put("SELOBJLIST", Arrays.asList(sub, file));
		assertTrue(menu.handleAction("Copy_Path_to_Clipboard_EasyTurtle", params));
		assertEquals("/p/PROZESSE/sub\n/p/PROZESSE/sub/a.eyt", ClipboardUtil.Instance().getText(null));
	}
}
