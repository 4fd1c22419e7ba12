package selrotia.diag.node;

/**
 * A picture on the diagram (NODE.CTYPE "Image_Node"); its pictures are loaded through
 * Image_Node_Util.
 */
public class Image_Node extends Basic_Node
{
	public Image_Node()
	{
		nodeProps.setProperty("NODE.CTYPE", "Image_Node");
	}
}
