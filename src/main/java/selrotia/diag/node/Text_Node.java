package selrotia.diag.node;

/**
 * A free text on the diagram (NODE.CTYPE "Text_Node").
 */
public class Text_Node extends Basic_Node
{
	public Text_Node()
	{
		nodeProps.setProperty("NODE.CTYPE", "Text_Node");
	}
}
