package ts.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Static helpers for trees.
 */
public final class TreeUtil
{
	private TreeUtil()
	{
	}

	/** Shows the root expanded, without a handle to collapse it. */
	public static void setup(JTree tree)
	{
		tree.setRootVisible(true);
		tree.setShowsRootHandles(false);
		tree.expandRow(0);
	}

	public static void expandAll(JTree tree)
	{
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
	}

	/** The expanded paths below the root. */
	public static List<TreePath> getExpansionState(JTree tree)
	{
		Object root = tree.getModel() != null ? tree.getModel().getRoot() : null;
		if (root == null || tree.getExpandedDescendants(new TreePath(root)) == null)
			return new ArrayList<TreePath>();
		return Collections.list(tree.getExpandedDescendants(new TreePath(root)));
	}

	/** Repaints the tree after its nodes changed in place. */
	public static void refreshTree(JTree tree)
	{
		tree.treeDidChange();
	}

	/** Shows the model's nodes anew after they were replaced. */
	public static void updateTree(JTree tree)
	{
		TreeModel model = tree.getModel();
		if (model instanceof DefaultTreeModel)
			((DefaultTreeModel) model).reload();
		else
		{
			tree.setModel(null);
			tree.setModel(model);
		}
	}

	/** The nodes below the root (its children). */
	public static List<Object> collectNodes(TreeModel model)
	{
		List<Object> nodes = new ArrayList<Object>();
		Object root = model.getRoot();
		for (int i = 0; root != null && i < model.getChildCount(root); i++)
			nodes.add(model.getChild(root, i));
		return nodes;
	}
}
