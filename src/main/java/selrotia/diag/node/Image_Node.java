package selrotia.diag.node;

/**
 * A picture on the diagram (NODE.CTYPE "Image_Node").
 */
public class Image_Node extends Basic_Node
{
	public Image_Node()
	{
		nodeProps.setProperty("NODE.CTYPE", "Image_Node");
	}
}
