/*
 * Checks that Graph_UtilTest's subject collects VPROZESS references from both the graph and its
 * nodes, turning each link's prefix into a folder path. It also checks that twelve links in one
 * node yield ten references, whether read from a graph or from a map of values.
 */
package selrotia.diag.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

import org.junit.Test;

import selrotia.RefPath;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node_Util;

public class Graph_UtilTest
{
	@Test
	public void listsTheReferencesOfTwoVProzessLinks()
	{
		Diagram_Graph graph = new Diagram_Graph();
		graph.getGraphProps().setProperty("GRAPH.VPROZESS", "PK:Chain1");
		Basic_Node node = new Basic_Node();
		node.getNodeProps().setProperty("NODE.VPROZESS", "P:Sub1");
		graph.addNode(node, null);

		// Graph references come before node references; PK leads to the PROZESSKETTEN folder and P
		// to PROZESSE, each with .eyt added.
		List<RefPath> refs = Graph_Util.getAllReferences(null, graph, true, true, null);

		assertEquals(2, refs.size());
		assertEquals("GRAPH.VPROZESS", refs.get(0).cat);
		assertEquals("PK", refs.get(0).extra1);
		assertTrue(refs.get(0).path.endsWith("/PROZESSKETTEN/Chain1.eyt"));
		assertEquals("NODE.VPROZESS", refs.get(1).cat);
		assertEquals("P", refs.get(1).extra1);
		assertTrue(refs.get(1).path.endsWith("/PROZESSE/Sub1.eyt"));

		// Node_Util gives only the node's own link, with the bare name in ref and the prefix in
		// extra1.
		List<RefPath> nodeRefs = Node_Util.getAllReferences(node);
		assertEquals(1, nodeRefs.size());
		assertEquals("Sub1", nodeRefs.get(0).ref);
		assertEquals("P", nodeRefs.get(0).extra1);
	}

	@Test
	public void unlicensedKeepsTenVProzessReferences()
	{
		StringJoiner links = new StringJoiner("|");
		for (int i = 1; i <= 12; i++)
		{
			links.add("P:Sub" + i);
		}
		Diagram_Graph graph = new Diagram_Graph();
		Basic_Node node = new Basic_Node();
		node.getNodeProps().setProperty("NODE.VPROZESS", links.toString());
		graph.addNode(node, null);

		// Twelve links give ten results, both from the graph and from a map of property name to a
		// list of values.
		assertEquals(10, Graph_Util.getAllVProzesse(graph, true, true, null).size());
		assertEquals(10, Graph_Util.getAllVProzesse(Collections.singletonMap("NODE.VPROZESS",
			Collections.singletonList(links.toString())), true, true, null).size());
	}
}
