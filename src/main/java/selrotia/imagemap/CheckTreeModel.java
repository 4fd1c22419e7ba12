package selrotia.imagemap;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Model of the selection tree of the web export; its nodes hold FileNode objects. A state set on
 * a node goes to all nodes below it.
 */
class CheckTreeModel extends DefaultTreeModel
{
	CheckTreeModel()
	{
		super(new DefaultMutableTreeNode());
	}

	void setCheckState(DefaultMutableTreeNode node, CheckState state)
	{
		for (Enumeration<?> e = node.depthFirstEnumeration(); e.hasMoreElements();)
		{
			Object userObject = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (userObject instanceof FileNode)
				((FileNode) userObject).state = state;
		}
	}
}
