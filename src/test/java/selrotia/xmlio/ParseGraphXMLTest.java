/*
 * Checks how ParseGraphXML collects graph and node properties into one list per key.
 * NODE.DOKUMENT.ID gets "" for the node that has a document but no ID, so index i of every node
 * list refers to the same node. The Point_Node adds no entry, as the two-element lists show. The
 * flag passed to parseGraph decides whether document keys are collected at all.
 */
package selrotia.xmlio;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Point_Node;

public class ParseGraphXMLTest
{
	@Test
	public void idsStandAtTheIndexOfTheirValues()
	{
		Graph g = new Diagram_Graph();
		g.getGraphProps().setProperty("GRAPH.DOKUMENT", "a.pdf");
		Basic_Node free = new Basic_Node();
		free.getNodeProps().setProperty("NODE.DOKUMENT", "b.pdf");
		free.getNodeProps().setProperty("NODE.ID", "1");
		Basic_Node withId = new Basic_Node();
		withId.getNodeProps().setProperty("NODE.DOKUMENT", "x|D1");
		withId.getNodeProps().setProperty("NODE.DOKUMENT.ID", "01");
		withId.getNodeProps().setProperty("NODE.ID", "2");
		g.getNodes().addAll(Arrays.asList(free, new Point_Node(), withId));
		ParseGraphXML parser = new ParseGraphXML();
		assertTrue(parser.parseGraph(g, true));
		assertEquals(Arrays.asList("a.pdf"), parser.getCompleteGraphProps().get("GRAPH.DOKUMENT"));
		assertNull(parser.getCompleteGraphProps().get("GRAPH.DOKUMENT.ID"));
		assertEquals(Arrays.asList("b.pdf", "x|D1"), parser.getCompleteGraphProps().get("NODE.DOKUMENT"));
		// "" stands in for the first node's missing ID, and "01" belongs to the second node.
		assertEquals(Arrays.asList("", "01"), parser.getCompleteGraphProps().get("NODE.DOKUMENT.ID"));
		assertEquals(Arrays.asList("1", "2"), parser.getCompleteGraphProps().get("NODE.ID"));
		// With true, the node whose document value "x|D1" contains the tag D1 is returned by its
		// NODE.ID "2"; with false the result is null.
		assertEquals(Arrays.asList("2"), parser.getNodeTags(parser.graph.getIdToNodeMap(), "NODE.DOKUMENT", "D1", true));
		assertNull(parser.getNodeTags(parser.graph.getIdToNodeMap(), "NODE.DOKUMENT", "D1", false));
		assertTrue(parser.parseGraph(g, false));
		assertNull(parser.getCompleteGraphProps().get("NODE.DOKUMENT"));
	}
}
