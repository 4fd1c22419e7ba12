package ts.gui;

import javax.swing.JTree;

/**
 * The program's look of trees: angled lines and handles at the root.
 */
public final class TreeStyler
{
	private TreeStyler()
	{
	}

	public static void apply(JTree tree)
	{
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setShowsRootHandles(true);
	}
}
