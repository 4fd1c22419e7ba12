package selrotia.diag.node;

import java.awt.geom.Rectangle2D;
import java.util.Properties;

/**
 * A node of a diagram: its properties (NODE.*) and its bounds.
 */
public interface Node extends Cloneable
{
	Properties getNodeProps();

	void setNodeProps(Properties props);

	/**
	 * Rebuilds what the node derives from its properties.
	 */
	void updateFromNodeProps();

	/**
	 * The node's own bounds, not a copy.
	 */
	Rectangle2D getBoundsRef();

	void reshape(double x, double y, double width, double height);

	/**
	 * False for the auxiliary point nodes, true for every node that stands for something.
	 */
	boolean isRealNode();

	boolean is_Point_Node();

	boolean is_ConnectorPoint_Node();

	/**
	 * True when one of the node's categories holds a value.
	 */
	boolean hasExtraNodeInfo();

	/**
	 * A copy with its own properties and bounds.
	 */
	Object clone();
}
