/*
 * Checks how DiagAnalyze2 numbers the steps of a flow. Numbering starts at the start node and
 * follows edges, marking the start with S and the end with E. Each step also takes the role of the
 * lane it lies in. Graphs are built with helpers that place typed nodes by position and join them
 * with optional labels.
 */
package selrotia.diag.analyze;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Point_Node;

public class DiagAnalyze2Test
{
	private static Node node(Diagram_Graph graph, String ctype, double x, double y)
	{
		Basic_Node node = new Basic_Node();
		node.getNodeProps().setProperty("NODE.CTYPE", ctype);
		// addNode puts the node at the point; in these graphs y 10 lies in the Sales lane and y
		// 150 in Service.
		graph.addNode(node, new Point2D.Double(x, y));
		return node;
	}

	private static void edge(Diagram_Graph graph, Node from, Node to, String label)
	{
		ZigZag_Edge edge = new ZigZag_Edge();
		edge.setStart(from);
		edge.setEnd(to);
		// Labels such as Ja and Nein mark the branches leaving a decision; a null label leaves the
		// edge without one.
		if (label != null)
		{
			edge.getLabels().add(label);
		}
		graph.getEdges().add(edge);
	}

	@Test
	public void numbersTheFlowOfABranchAndALoop()
	{
		Diagram_Graph graph = new Diagram_Graph();
		graph.getGraphProps().setProperty("GRAPH.ROLLE", "Sales|Service");
		// GRAPH.SWIMLANES as T turns the lanes on, and updateFromGraphProps then reads the two
		// roles.
		graph.getGraphProps().setProperty("GRAPH.SWIMLANES", "T");
		graph.updateFromGraphProps();
		Node start = node(graph, "RoundRect_Node", 10, 10);
		Node work = node(graph, "Rect_Node", 100, 10);
		Node decide = node(graph, "Diamond_Node", 200, 10);
		Node no = node(graph, "Rect_Node", 200, 150);
		Node yes = node(graph, "Rect_Node", 300, 150);
		Node end = node(graph, "RoundRect_Node", 400, 150);
		edge(graph, start, work, null);
		edge(graph, work, decide, null);
		edge(graph, decide, no, "Nein");
		edge(graph, no, work, null);
		edge(graph, decide, yes, "Ja");
		edge(graph, yes, end, null);

		// buildNodeProperties returns one Properties per step in flow order and also writes
		// NODE.NUM onto each node.
		List<Properties> steps = new DiagAnalyze2().buildNodeProperties(graph);

		// the "yes" branch is followed first although "no" lies further left; the loop back to
		// work adds no step
		String[] nums = {"1S", "2", "3", "4", "5E", "6"};
		String[] roles = {"Sales", "Sales", "Sales", "Service", "Service", "Service"};
		// Traced: start 1S, work 2, decide 3, yes 4, end 5E, then no 6 once the yes branch ends;
		// its edge back to work reaches a numbered node.
		Node[] order = {start, work, decide, yes, end, no};
		assertEquals(nums.length, steps.size());
		for (int i = 0; i < nums.length; i++)
		{
			assertEquals(nums[i], steps.get(i).getProperty("NODE.NUM"));
			assertEquals(nums[i], order[i].getNodeProps().getProperty("NODE.NUM"));
			assertEquals(roles[i], steps.get(i).getProperty("NODE.ROLLE"));
			// NODE.TYPE holds the graph's own description of each node.
			assertEquals(graph.getNodeDescription(order[i]), steps.get(i).getProperty("NODE.TYPE"));
		}
	}

	@Test
	public void theFlowGoesOnThroughPointNodes()
	{
		Diagram_Graph graph = new Diagram_Graph();
		Node a = node(graph, "Rect_Node", 0, 60);
		Node split = new Point_Node();
		graph.addNode(split, new Point2D.Double(120, 76));
		Node b = node(graph, "Rect_Node", 200, 0);
		Node c = node(graph, "Rect_Node", 200, 120);
		Node join = new Point_Node();
		graph.addNode(join, new Point2D.Double(320, 76));
		Node d = node(graph, "Rect_Node", 400, 60);
		edge(graph, a, split, null);
		edge(graph, split, b, null);
		edge(graph, split, c, null);
		edge(graph, b, join, null);
		edge(graph, c, join, null);
		edge(graph, join, d, null);

		DiagAnalyze2 analyze = new DiagAnalyze2();
		// getSortedNodesList0 writes the numbers onto the nodes, which the loop reads back; its
		// return value is not used here.
		analyze.getSortedNodesList0(graph);

		// a splits through the first point, b and c join through the second into d; each flow
		// counts once, so only a branches
		Node[] order = {a, b, d, c};
		// d, the last node on b's path, takes E, and c continues with 4 after it.
		String[] nums = {"1S", "2", "3E", "4"};
		for (int i = 0; i < nums.length; i++)
		{
			assertEquals(nums[i], order[i].getNodeProps().getProperty("NODE.NUM"));
		}
		// getBranchNodes holds a alone, not the point node where the flow actually splits.
		assertEquals(Collections.singleton(a), analyze.getBranchNodes());
	}
}
