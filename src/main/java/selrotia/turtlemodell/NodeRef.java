package selrotia.turtlemodell;

import java.util.List;

import selrotia.diag.node.Node;

/**
 * A template node's property (propName) that is filled from the source categories keys.
 */
class NodeRef
{
	String nodeId;
	String propName;
	Node node;
	List keys;

	NodeRef(TurtleModelExporter exporter)
	{
	}
}
