package selrotia.cfg_search_and_replace;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the result tree: its label and number of matches (shown by CountTreeCellRenderer), and
 * the texts of the table's columns 1 (text) and 2 (preview).
 */
class ResultNode extends DefaultMutableTreeNode
{
	private String label;

	private int matchCount;

	ResultNode(String label)
	{
		this.label = label;
	}

	String getLabel()
	{
		return label;
	}

	void setLabel(String label)
	{
		this.label = label;
	}

	int getMatchCount()
	{
		return matchCount;
	}

	void setMatchCount(int matchCount)
	{
		this.matchCount = matchCount;
	}

	String getText(int column)
	{
		return "";
	}
}
