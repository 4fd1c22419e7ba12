package selrotia.diag.analyze;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Image_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;

/**
 * Helpers of the flow analysis: the nodes an edge really joins, the nodes a flow can start at,
 * and the order in which a node's outgoing edges are followed.
 */
public class AnalyzeNodeUtil
{
	private static AnalyzeNodeUtil instance;

	/** Orders nodes top to bottom, then left to right. */
	private static final Comparator<Node> BY_POSITION = Comparator
		.comparingDouble((Node n) -> n.getBoundsRef().getY())
		.thenComparingDouble(n -> n.getBoundsRef().getX());

	public static synchronized AnalyzeNodeUtil Instance()
	{
		if (instance == null)
		{
			instance = new AnalyzeNodeUtil();
		}
		return instance;
	}

	public static AnalyzeNodeUtil getInstance()
	{
		return Instance();
	}

	/**
	 * The start of the edge; an edge that leaves a connector point starts where the connector's
	 * owner edge starts. With the graph, an edge that leaves a point node where the flow splits
	 * starts where the edge into that point starts; out of a point with one edge out the edge has
	 * no start (null), as the edges into the point carry the flow on.
	 */
	public Node getSourceNode(Graph graph, ZigZag_Edge edge)
	{
		return followConnectors(graph, edge, true);
	}

	/**
	 * The end of the edge; an edge that joins a connector point ends where the connector's owner
	 * edge ends. With the graph, an edge into a point node with one edge out ends where that edge
	 * ends; into a point with none or several edges out it has no end (null).
	 */
	public Node getTargetNode(Graph graph, ZigZag_Edge edge)
	{
		return followConnectors(graph, edge, false);
	}

	/**
	 * The end of the edge, passing connector points only.
	 */
	public Node getTargetNode(ZigZag_Edge edge)
	{
		return followConnectors(null, edge, false);
	}

	private Node followConnectors(Graph graph, ZigZag_Edge edge, boolean start)
	{
		Set<ZigZag_Edge> seen = new HashSet<ZigZag_Edge>();
		Node node = null;
		while (edge != null && seen.add(edge))
		{
			node = start ? edge.getStart() : edge.getEnd();
			if (node instanceof ConnectorPoint_Node)
			{
				edge = ((ConnectorPoint_Node)node).m_ownerEdge;
			}
			else if (graph != null && node != null && node.is_Point_Node())
			{
				// each flow through a point is counted once: where one edge leaves the point, by
				// the edges into it, else by the edges out of it
				List<ZigZag_Edge> out = pointEdges(graph, node, true);
				if (start ? seen.size() == 1 && out.size() == 1 : out.size() != 1)
				{
					return null;
				}
				List<ZigZag_Edge> next = start ? pointEdges(graph, node, false) : out;
				if (next.isEmpty())
				{
					return null;
				}
				edge = next.get(0);
			}
			else
			{
				edge = null;
			}
		}
		return node;
	}

	/**
	 * The edges that leave (out) or join the point node.
	 */
	private static List<ZigZag_Edge> pointEdges(Graph graph, Node point, boolean out)
	{
		List<ZigZag_Edge> edges = new ArrayList<ZigZag_Edge>();
		for (Edge e : graph.getEdges())
		{
			if (e instanceof ZigZag_Edge && (out ? ((ZigZag_Edge)e).getStart() : ((ZigZag_Edge)e).getEnd()) == point)
			{
				edges.add((ZigZag_Edge)e);
			}
		}
		return edges;
	}

	/**
	 * Whether the node is a step of the process: a real node that is no text, picture, table or
	 * note.
	 */
	public boolean isStepNode(Node node)
	{
		return node != null && node.isRealNode()
			&& !(node instanceof Text_Node || node instanceof Image_Node || node instanceof Table_Node)
			&& !(node instanceof Basic_Node && "Note_Node".equals(((Basic_Node)node).getNodeCTypeString()));
	}

	/**
	 * The step nodes among the given ones, top to bottom, then left to right.
	 */
	public LinkedHashSet<Node> filterStartNodes(Collection<Node> nodes)
	{
		List<Node> steps = new ArrayList<Node>();
		if (nodes != null)
		{
			for (Node node : nodes)
			{
				if (isStepNode(node))
				{
					steps.add(node);
				}
			}
		}
		steps.sort(BY_POSITION);
		return new LinkedHashSet<Node>(steps);
	}

	/**
	 * The edges in the order the flow follows them: the "yes" branch, the "no" branch, then the
	 * others, each by the position of its target.
	 */
	public List<ZigZag_Edge> sortEdges(Set<ZigZag_Edge> edges)
	{
		List<ZigZag_Edge> sorted = new ArrayList<ZigZag_Edge>();
		if (edges == null)
		{
			return sorted;
		}
		sorted.addAll(edges);
		Comparator<ZigZag_Edge> byTarget = (a, b) -> {
			Node na = getTargetNode(a);
			Node nb = getTargetNode(b);
			if (na == null || nb == null)
			{
				return na == nb ? 0 : (na == null ? 1 : -1);
			}
			return BY_POSITION.compare(na, nb);
		};
		sorted.sort(Comparator.comparing(this::getBranchKind).thenComparing(byTarget));
		return sorted;
	}

	/**
	 * JA for an edge labelled "ja" or "yes", NEIN for "nein" or "no" (in any case), else NONE.
	 */
	public BranchKind getBranchKind(ZigZag_Edge edge)
	{
		String label = ZigZagUtil.getEdgeLabelsAll(edge).toLowerCase();
		if (label.equals("ja") || label.equals("yes"))
		{
			return BranchKind.JA;
		}
		if (label.equals("nein") || label.equals("no"))
		{
			return BranchKind.NEIN;
		}
		return BranchKind.NONE;
	}
}
