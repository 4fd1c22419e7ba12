package selrotia.diag.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node drawn as one of the shapes that Node_Util names by NODE.CTYPE (such as "Rect_Node").
 */
public class Basic_Node extends Abstract_Node
{
	/**
	 * Whether a node with a long text (NODE.LANGTEXT) shows an indicator; a project setting.
	 */
	public static boolean DisplayNodeIndicatorIfLangText = false;

	public Basic_Node()
	{
		bounds.setRect(0, 0, Node_Util.DEFAULT_NODE_WIDTH, Node_Util.DEFAULT_NODE_HEIGHT);
	}

	public static List<String> get_NODE_PROP_INI_NAMES_copy()
	{
		return new ArrayList<String>(NODE_PROP_INI_NAMES);
	}

	/**
	 * NODE.CTYPE, or null when the node has none.
	 */
	public String getNodeCTypeString()
	{
		return nodeProps.getProperty("NODE.CTYPE", null);
	}

	/**
	 * The number of NODE.CTYPE (Node_Util.Rect_Node_CType ...), -1 when it has none or is unknown.
	 */
	public int getNodeCTypeInt()
	{
		return Node_Util.convertNodeCType(getNodeCTypeString());
	}
}
