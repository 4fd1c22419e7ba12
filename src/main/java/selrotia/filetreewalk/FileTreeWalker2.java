package selrotia.filetreewalk;

import java.awt.event.MouseAdapter;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Mouse listener of a FileTreeWalker's tree, and the access to its selection. Subclasses act on
 * the clicks.
 */
public class FileTreeWalker2 extends MouseAdapter
{
	/** The tree this visitor listens on; set by the walker. */
	JTree tree;

	public FileTreeWalker2()
	{
	}

	/**
	 * The selected node, or null without a selection.
	 */
	public DefaultMutableTreeNode getSelectedNode()
	{
		TreePath path = tree != null ? tree.getSelectionPath() : null;
		Object o = path != null ? path.getLastPathComponent() : null;
		return o instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) o : null;
	}

	/**
	 * The selected folder or file, or null.
	 */
	public FileTreeEntry getSelectedEntry()
	{
		Object o = getSelectedNode();
		return o instanceof FileTreeEntry ? (FileTreeEntry) o : null;
	}
}
