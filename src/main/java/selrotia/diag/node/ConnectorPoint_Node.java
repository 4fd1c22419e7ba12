package selrotia.diag.node;

import selrotia.diag.edge.ZigZag_Edge;

/**
 * A point on an edge (its owner edge) where another edge joins it, so the flow of the joining
 * edge goes on along the owner edge.
 */
public class ConnectorPoint_Node extends Point_Node
{
	public ZigZag_Edge m_ownerEdge;

	public boolean is_ConnectorPoint_Node()
	{
		return true;
	}
}
