package selrotia.cfg_search_and_replace;

import java.util.List;

/**
 * The matches of one configuration (key, e.g. GRAPH.DOKUMENT); the label is its text. The leaves
 * become its children when the tree model takes the node.
 */
class FileNode extends ResultNode
{
	final String key;

	final List<MatchNode> leaves;

	FileNode(String label, String key, List<MatchNode> leaves)
	{
		super(label);
		this.key = key;
		this.leaves = leaves;
	}

	@Override
	String getText(int column)
	{
		return column == 1 ? key : "";
	}
}
