/*
 * Builds the result tree table: a new ResultTreeModel in a TreeTableTree with a count renderer,
 * wrapped in a three-column TreeTable.
 */
package selrotia.cfg_search_and_replace;

import ts.gui.Messages;
import ts.tables.treetable.TreeTable;
import ts.tables.treetable.TreeTableModel;
import ts.tables.treetable.TreeTableTree;

/**
 * The result tree table: the tree of configurations and matches, the text and the preview.
 */
class ResultView
{
	TreeTable treeTable;

	TreeTableTree tree;

	ResultTreeModel model;

	/**
	 * Each call replaces the model, tree and treeTable fields, so older references no longer match
	 * them.
	 */
	TreeTable createTreeTable()
	{
		model = new ResultTreeModel();
		tree = new TreeTableTree(model);
		tree.setCellRenderer(new CountTreeCellRenderer());
		String[] columns = {"", "Text", Messages.getInstance().Get("&Vorschau")};
		treeTable = new TreeTable(tree, new TreeTableModel(tree, columns)
		{
			@Override
			protected Object getNodeValue(Object node, int column)
			{
				// Column 0 hands the node to the tree renderer; columns 1 and 2 ask the ResultNode
				// for its text.
				return column == 0 ? node : ((ResultNode)node).getText(column);
			}
		});
		return treeTable;
	}
}
