package selrotia.diag;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Test;

import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

public class GraphFrameTest
{
	private int asked;

	/**
	 * Answers the next question box with the option (0 yes, 1 no, 2 cancel).
	 */
	private void answer(final int option)
	{
		final Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog
					&& ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					asked++;
					timer.stop();
					((JOptionPane)((JDialog)w).getContentPane().getComponent(0)).setValue(Integer.valueOf(option));
				}
			}
		});
		timer.start();
	}

	@Test
	public void closingAModifiedFrameAsksToSave() throws Exception
	{
		File file = File.createTempFile("Prozess", ".eyt");
		file.deleteOnExit();
		Diagram_Graph graph = new Diagram_Graph();
		Node node = new Basic_Node();
		node.reshape(10, 10, 60, 40);
		graph.getNodes().add(node);
		graph.updateGraph();
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
		GraphFrame frame = new GraphFrame(file.getPath());
		assertTrue(frame.loadGraph());
		frame.getGraphPane().getGraph().getNodes().iterator().next().reshape(10, 10, 90, 40);
		frame.getGraphPane().graphChanged();
		assertTrue(frame.getTitle().startsWith("*"));
		answer(2);
		frame.doDefaultCloseAction();
		assertEquals(1, asked);
		assertFalse(frame.isClosed());
		answer(0);
		frame.doDefaultCloseAction();
		assertEquals(2, asked);
		assertTrue(frame.isClosed());
		assertFalse(frame.isModified());
		Node saved = GraphExportUtil.Instance().importGraph(file.getPath(), false).getNodes().iterator().next();
		assertEquals(90, saved.getBoundsRef().getWidth(), 0);
	}

	/**
	 * Kopieren and Einfuegen of the main window add copies of the selected nodes and their edge,
	 * Rueckgaengig takes them back, Ausschneiden removes a node with its edges; not when read-only.
	 */
	@Test
	public void cutCopyAndPasteTheSelectedNodes() throws Exception
	{
		File file = File.createTempFile("Prozess", ".eyt");
		file.deleteOnExit();
		Diagram_Graph graph = new Diagram_Graph();
		ZigZag_Edge edge = new ZigZag_Edge();
		for (int x : new int[] {10, 110, 210})
		{
			Node node = new Basic_Node();
			node.reshape(x, 10, 60, 40);
			graph.getNodes().add(node);
		}
		edge.setStart((Node)graph.getNodes().toArray()[0]);
		edge.setEnd((Node)graph.getNodes().toArray()[1]);
		graph.getEdges().add(edge);
		graph.updateGraph();
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
		GraphFrame frame = new GraphFrame(file.getPath());
		assertTrue(frame.loadGraph());
		GraphPane gp = frame.getGraphPane();
		gp.selectNodesById(Arrays.asList("1", "2"), false);
		assertTrue(frame.handleAction("Kopieren", null) && frame.handleAction("Einfuegen", null));
		Object[] nodes = gp.getGraph().getNodes().toArray();
		assertEquals(5, nodes.length);
		assertEquals(Arrays.asList(nodes[3], nodes[4]), gp.getSelectedNodes());
		assertEquals("5", ((Node)nodes[4]).getNodeProps().getProperty("NODE.ID"));
		assertEquals(130, ((Node)nodes[4]).getBoundsRef().getX(), 0);
		ZigZag_Edge copy = (ZigZag_Edge)gp.getGraph().getEdges().toArray()[1];
		assertTrue(copy.getStart() == nodes[3] && copy.getEnd() == nodes[4]);
		frame.handleAction("Rueckgaengig", null);
		assertEquals(3, gp.getGraph().getNodes().size());
		gp.selectNodesById(Arrays.asList("2"), false);
		frame.handleAction("Ausschneiden", null);
		assertEquals(2, gp.getGraph().getNodes().size());
		assertTrue(gp.getGraph().getEdges().isEmpty());
		gp.setEditable(false);
		frame.handleAction("Einfuegen", null);
		assertEquals(2, gp.getGraph().getNodes().size());
	}
}
