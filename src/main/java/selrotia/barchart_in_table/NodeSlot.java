package selrotia.barchart_in_table;

/**
 * A node of the path graph that LongestPathSolver works on, numbered from 0.
 */
class NodeSlot
{
	NodeSlot(int index)
	{
	}
}
