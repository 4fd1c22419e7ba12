/*
 * Writes a process graph to a file with GraphExportUtil and reads it back. The test checks that
 * node text, bounds, table cells, node kinds, edge ends and labels, the connector's owner edge and
 * the lane settings survive. It also checks that writing the read graph again gives the same
 * bytes. Further tests cover the import cache, which returns the same graph for a path until
 * cleared or until the file changes, and files holding no graph, which import as null.
 */
package selrotia.diag.graph;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Point_Node;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.xmlio.ParseGraphXML;

public class GraphExportUtilTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * GraphExportUtil is a single shared instance, so its file cache is shared across these tests.
	 */
	private final GraphExportUtil util = GraphExportUtil.Instance();

	/** Two roles; a task with RTF text, a table, a text, a point and a connector on an edge. */
	private static Graph process()
	{
		Graph g = new Diagram_Graph();
		g.getGraphProps().setProperty("GRAPH.ROLLE", "Einkauf|Lager");
		// One flag digit per role; it reads back as false for Einkauf and true for Lager.
		g.getGraphProps().setProperty("GRAPH.ROLLE.ID", "01");
		g.getGraphProps().setProperty("GRAPH.SWIMLANES.HEIGHTS", "120|80");
		Basic_Node task = new Basic_Node();
		task.getNodeProps().setProperty("NODE.CTYPE", "Diamond_Node");
		// The text holds an RTF unicode escape, XML special characters and a CRLF, and the test
		// expects all of it back unchanged.
		task.getNodeProps().setProperty("NODE.TEXT", "{\\rtf1 Pr\\u252?fen <&>}\r\n");
		// A y of 20.5 checks that fractional bounds are kept.
		task.reshape(10, 20.5, 60, 40);
		Table_Node table = new Table_Node();
		// Cell (1, 0) of the table carries its own RTF text.
		table.setCellProperties(1, 0, Collections.singletonMap("RTF_TEXT", "{\\rtf1 Zelle}"));
		ConnectorPoint_Node connector = new ConnectorPoint_Node();
		ZigZag_Edge edge = new ZigZag_Edge();
		edge.setStart(task);
		edge.setEnd(table);
		edge.setEndArrowHead(ArrowHead_Style.BLACK_TRIANGLE);
		edge.getLabels().addAll(Arrays.asList("ja", ""));
		edge.getEdgeProps().setProperty("EDGE.ID", "7");
		// The connector is tied to the first edge through m_ownerEdge; edge2 starts at the
		// connector and has no end.
		connector.m_ownerEdge = edge;
		ZigZag_Edge edge2 = new ZigZag_Edge();
		edge2.setStart(connector);
		// The order added here is the order checked after reading: task, table, text, point,
		// connector.
		g.getNodes().addAll(Arrays.asList(task, table, new Text_Node(), new Point_Node(), connector));
		g.getEdges().addAll(Arrays.asList(edge, edge2));
		return g;
	}

	@Test
	public void processIsWrittenAndReadBackEqual() throws Exception
	{
		String path = tmp.newFile("a.eyt").getPath();
		assertTrue(util.exportGraph(process(), path, 0));
		Graph read = util.importGraph(path, false);
		// Nodes come back in the written order, so the indexes match the list in process().
		List<Node> nodes = new ArrayList<Node>(read.getNodes());
		assertEquals("{\\rtf1 Pr\\u252?fen <&>}\r\n", nodes.get(0).getNodeProps().getProperty("NODE.TEXT"));
		assertEquals(20.5, nodes.get(0).getBoundsRef().getY(), 0);
		assertEquals("{\\rtf1 Zelle}", ((Table_Node)nodes.get(1)).getCellProperties(1, 0).get("RTF_TEXT"));
		assertTrue(nodes.get(2) instanceof Text_Node);
		// The plain point reads back as a point but not as a connector.
		assertTrue(nodes.get(3).is_Point_Node() && !nodes.get(3).is_ConnectorPoint_Node());
		ZigZag_Edge edge = (ZigZag_Edge)read.getEdges().iterator().next();
		assertSame(nodes.get(0), edge.getStart());
		assertSame(nodes.get(1), edge.getEnd());
		assertEquals(Arrays.asList("ja", ""), edge.getLabels());
		// The connector's owner is the very edge object read back, so the link is rebuilt between
		// read objects.
		assertSame(edge, ((ConnectorPoint_Node)nodes.get(4)).m_ownerEdge);
		assertEquals(Arrays.asList("Einkauf", "Lager"), ((Abstract_Graph)read).getRolleList());
		assertEquals(Arrays.asList(false, true), ((Abstract_Graph)read).getRolleIdList());
		assertEquals(120, ((Abstract_Graph)read).getRowHeightList().get(0));
		// all the rest: written again, the same file
		String again = tmp.newFile("b.eyt").getPath();
		assertTrue(util.exportGraph(read, again, 0));
		// Equal bytes mean every property not checked above also survived.
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(new File(again).toPath()));
	}

	@Test
	public void cacheGivesSameGraphUntilClearedOrFileChanges() throws Exception
	{
		File file = tmp.newFile("a.eyt");
		util.exportGraph(process(), file.getPath(), 0);
		// loadGraphFromFile on a GraphPath fills the same cache, so the cached import afterwards
		// returns that same object.
		GraphPath gp = new GraphPath();
		gp.path = file.getPath();
		Graph first = gp.loadGraphFromFile();
		assertEquals(5, first.getNodes().size());
		assertSame(first, util.importGraph(file.getPath(), true));
		// With false the cache is bypassed and a new graph is built.
		assertNotSame(first, util.importGraph(file.getPath(), false));
		util.clearFileCache(file.getPath());
		Graph second = util.importGraph(file.getPath(), true);
		assertNotSame(first, second);
		// Appending a newline changes the file, so the cached graph is no longer returned.
		Files.write(file.toPath(), (new String(Files.readAllBytes(file.toPath()), "UTF-8") + "\n").getBytes("UTF-8"));
		assertNotSame(second, util.importGraph(file.getPath(), true));
	}

	@Test
	public void fileThatIsNoGraphFails() throws Exception
	{
		File file = tmp.newFile("a.eyt");
		Files.write(file.toPath(), "no xml".getBytes("UTF-8"));
		// The second call also gives null, so a failed read does not leave a graph in the cache.
		assertNull(util.importGraph(file.getPath(), true));
		assertNull(util.importGraph(file.getPath(), true));
		assertFalse(new ParseGraphXML().parseFile(file.getPath(), true));
		// Well-formed XML whose root is not graph also fails.
		Files.write(file.toPath(), "<text version=\"1\"/>".getBytes("UTF-8"));
		assertNull(util.importGraph(file.getPath(), true));
	}
}
