package selrotia.diag.edge;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import selrotia.diag.node.Node;
import selrotia.diag.style.ArrowHead_Style;

/**
 * The connection of the diagrams: an edge from a start node to an end node, drawn in straight
 * segments, with an arrow head at its end and its labels.
 */
public class ZigZag_Edge implements Edge
{
	private Node start;
	private Node end;
	private ArrowHead_Style endArrowHead;
	private final List<String> labels = new ArrayList<String>();
	private final Properties edgeProps = new Properties();

	public boolean isZigZagEdge()
	{
		return true;
	}

	public Properties getEdgeProps()
	{
		return edgeProps;
	}

	public Node getStart()
	{
		return start;
	}

	public void setStart(Node start)
	{
		this.start = start;
	}

	public Node getEnd()
	{
		return end;
	}

	public void setEnd(Node end)
	{
		this.end = end;
	}

	public void setEndArrowHead(ArrowHead_Style style)
	{
		endArrowHead = style;
	}

	/**
	 * The arrow head at the end, or null for none.
	 */
	public ArrowHead_Style getEndArrowHead()
	{
		return endArrowHead;
	}

	/**
	 * The labels along the edge (a live list).
	 */
	public List<String> getLabels()
	{
		return labels;
	}
}
