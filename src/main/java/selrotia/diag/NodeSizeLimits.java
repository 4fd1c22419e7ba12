package selrotia.diag;

/**
 * The sizes a node can be resized to by its grabbers.
 */
public final class NodeSizeLimits
{
	public static final int MIN_SIZE = 10;
	public static final int MAX_SIZE = 10000;

	private NodeSizeLimits()
	{
	}

	/**
	 * {minWidth, minHeight, maxWidth, maxHeight} in graph units; a node keeps at least one grid
	 * step.
	 */
	public static int[] getSizeLimits(GraphPane gp)
	{
		int min = Math.max(MIN_SIZE, Grid.GRID_SIZE);
		return new int[] {min, min, MAX_SIZE, MAX_SIZE};
	}
}
