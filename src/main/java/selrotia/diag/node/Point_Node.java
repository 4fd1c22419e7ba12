package selrotia.diag.node;

/**
 * An auxiliary point where edges meet or bend; it stands for nothing in the process, and its
 * drawing can be switched off (Graph.setDraw_Point_Node).
 */
public class Point_Node extends Abstract_Node
{
	public static final int SIZE = 8;

	public Point_Node()
	{
		bounds.setRect(0, 0, SIZE, SIZE);
	}

	public boolean isRealNode()
	{
		return false;
	}

	public boolean is_Point_Node()
	{
		return true;
	}
}
