package selrotia.diag.edge;

import java.util.Properties;

/**
 * An edge of a diagram.
 */
public interface Edge
{
	boolean isZigZagEdge();

	/**
	 * The edge's own properties (EDGE.ID ...).
	 */
	Properties getEdgeProps();
}
