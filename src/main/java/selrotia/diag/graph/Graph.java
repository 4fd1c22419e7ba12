package selrotia.diag.graph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Properties;

import selrotia.diag.edge.Edge;
import selrotia.diag.node.Node;

/**
 * A diagram: its nodes, the edges between them, its own properties (GRAPH.*) and the swimlanes
 * of its roles.
 */
public interface Graph
{
	/**
	 * The graph's own collection in drawing order; adding to it adds a node.
	 */
	Collection<Node> getNodes();

	/**
	 * The graph's own collection; adding to it adds an edge.
	 */
	Collection<Edge> getEdges();

	Properties getGraphProps();

	/**
	 * The box around all nodes, written into rv when it is given. boundsType is handed on by the
	 * callers; every type gives the box of all nodes.
	 */
	Rectangle2D getBounds(Rectangle2D rv, int boundsType);

	/**
	 * The role of the swimlane that holds the point's height, or null when swimlanes are off or
	 * no lane holds it. strip_header gives the text on one line.
	 */
	String findSwimlaneRolleText(Point2D point, boolean strip_header);

	Node findNodeForId(String id);

	/**
	 * Adds the node with its top-left corner at the point (its size stays) and gives it an id
	 * when it has none.
	 */
	void addNode(Node node, Point2D at);

	/**
	 * Rebuilds what the graph derives from its properties: the swimlanes.
	 */
	void updateFromGraphProps();

	/**
	 * Brings the graph in line after a change: nodes are rebuilt from their properties, and
	 * nodes and edges get ids where they have none.
	 */
	void updateGraph();

	void setDraw_Point_Node(boolean draw);

	boolean isDraw_Point_Node();

	boolean isRollenEnabled();

	/**
	 * True when one of the graph's categories holds a value.
	 */
	boolean hasExtraGraphInfo();
}
