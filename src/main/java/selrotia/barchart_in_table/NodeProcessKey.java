package selrotia.barchart_in_table;

import java.util.Objects;

import selrotia.diag.node.Node;

/**
 * Cache key of a node in the process file it belongs to. Two keys are equal for the same node
 * object and process path; nodeId is only carried along.
 */
class NodeProcessKey
{
	Node node;
	String processPath;
	String nodeId;

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof NodeProcessKey))
			return false;
		NodeProcessKey k = (NodeProcessKey) o;
		return node == k.node && Objects.equals(processPath, k.processPath);
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(node) * 31 + Objects.hashCode(processPath);
	}
}
