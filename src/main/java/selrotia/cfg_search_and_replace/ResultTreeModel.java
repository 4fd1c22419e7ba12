package selrotia.cfg_search_and_replace;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;

import core.util.StringUtil;

/**
 * The tree of the search results: a FileNode per configuration with its matches. The filter keeps
 * only the configurations whose key or label holds its text.
 */
class ResultTreeModel extends DefaultTreeModel
{
	String filter = "";

	ResultTreeModel()
	{
		super(new RootNode());
	}

	void clear()
	{
		((RootNode)getRoot()).removeAllChildren();
		reload();
	}

	void setFileNodes(List<FileNode> nodes)
	{
		RootNode root = (RootNode)getRoot();
		root.removeAllChildren();
		for (FileNode node : nodes)
		{
			if (StringUtil.indexOf(node.key, filter, true) < 0 && StringUtil.indexOf(node.getLabel(), filter, true) < 0)
			{
				continue;
			}
			node.removeAllChildren();
			for (MatchNode leaf : node.leaves)
			{
				node.add(leaf);
			}
			root.add(node);
		}
	}
}
