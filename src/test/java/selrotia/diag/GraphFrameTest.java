/*
 * Drives a GraphFrame on a graph saved to a temporary file through three scenarios: closing with
 * unsaved changes, the clipboard and undo actions dispatched by name through handleAction, and the
 * print preview. A frame is built by exporting the graph and loading it back from that path. Modal
 * question boxes are answered from a Swing timer that finds the showing option pane, because the
 * close action waits until the box is answered.
 */
package selrotia.diag;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import selrotia.ProjectServicesTest;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

public class GraphFrameTest
{
	/**
	 * Counts the question boxes answered by answer, so a test can tell whether a close asked at
	 * all; JUnit makes a new instance for each test, so it starts at zero each time.
	 */
	private int asked;

	/**
	 * Answers the next question box with the option (0 yes, 1 no, 2 cancel).
	 */
	private void answer(final int option)
	{
		// A Swing timer repeats every 100 ms on the event thread, which keeps running while a
		// modal dialog is open, so it finds the box once it shows; stopping on the first match
		// keeps it from answering a later box.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				// Only a showing JDialog whose first content component is a JOptionPane counts;
				// setting the pane's value closes the box with that option.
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

	/**
	 * A frame on a temporary file of the graph.
	 */
	private static GraphFrame frame(Diagram_Graph graph) throws Exception
	{
		// GraphFrame loads from a path and saves back to it, so a real file is needed;
		// deleteOnExit removes it when the JVM ends.
		File file = File.createTempFile("Prozess", ".eyt");
		file.deleteOnExit();
		graph.updateGraph();
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
		GraphFrame frame = new GraphFrame(file.getPath());
		assertTrue(frame.loadGraph());
		return frame;
	}

	@Test
	public void closingAModifiedFrameAsksToSave() throws Exception
	{
		Diagram_Graph graph = new Diagram_Graph();
		Node node = new Basic_Node();
		node.reshape(10, 10, 60, 40);
		graph.getNodes().add(node);
		GraphFrame frame = frame(graph);
		// Widening the node from 60 to 90 and calling graphChanged marks the frame modified, which
		// the leading asterisk in the title shows.
		frame.getGraphPane().getGraph().getNodes().iterator().next().reshape(10, 10, 90, 40);
		frame.getGraphPane().graphChanged();
		assertTrue(frame.getTitle().startsWith("*"));
		// Cancel (2) keeps the frame open and unsaved; yes (0) on the second close saves, so the
		// file read back afterwards holds the width 90.
		answer(2);
		// invokeAndWait runs the close on the event thread and returns only after the timer has
		// answered the modal box.
		SwingUtilities.invokeAndWait(frame::doDefaultCloseAction);
		assertEquals(1, asked);
		assertFalse(frame.isClosed());
		answer(0);
		SwingUtilities.invokeAndWait(frame::doDefaultCloseAction);
		assertEquals(2, asked);
		assertTrue(frame.isClosed());
		assertFalse(frame.isModified());
		Node saved = GraphExportUtil.Instance().importGraph(frame.getFilePath(), false).getNodes().iterator().next();
		assertEquals(90, saved.getBoundsRef().getWidth(), 0);
	}

	/**
	 * Kopieren and Einfuegen of the main window add copies of the selected nodes and their edge,
	 * Rueckgaengig takes them back, Ausschneiden removes a node with its edges; not when read-only.
	 */
	@Test
	public void cutCopyAndPasteTheSelectedNodes() throws Exception
	{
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
		GraphFrame frame = frame(graph);
		GraphPane gp = frame.getGraphPane();
		// Ids 1 and 2 select the two nodes that the edge joins, so copying them also copies the
		// edge.
		gp.selectNodesById(Arrays.asList("1", "2"), false);
		assertTrue(frame.handleAction("Kopieren", null) && frame.handleAction("Einfuegen", null));
		Object[] nodes = gp.getGraph().getNodes().toArray();
		// Pasting adds two nodes to the three; the copies become the selection, the second gets id
		// 5 and sits at x 130, which is 20 past its original at 110.
		assertEquals(5, nodes.length);
		assertEquals(Arrays.asList(nodes[3], nodes[4]), gp.getSelectedNodes());
		assertEquals("5", ((Node)nodes[4]).getNodeProps().getProperty("NODE.ID"));
		assertEquals(130, ((Node)nodes[4]).getBoundsRef().getX(), 0);
		// The second edge is the pasted copy, and it joins the two copied nodes rather than the
		// originals.
		ZigZag_Edge copy = (ZigZag_Edge)gp.getGraph().getEdges().toArray()[1];
		assertTrue(copy.getStart() == nodes[3] && copy.getEnd() == nodes[4]);
		// Undo takes the pasted pair away again; cutting node 2 afterwards removes its only edge
		// with it, leaving no edges.
		frame.handleAction("Rueckgaengig", null);
		assertEquals(3, gp.getGraph().getNodes().size());
		gp.selectNodesById(Arrays.asList("2"), false);
		frame.handleAction("Ausschneiden", null);
		assertEquals(2, gp.getGraph().getNodes().size());
		assertTrue(gp.getGraph().getEdges().isEmpty());
		// With the pane no longer editable, paste leaves the count at 2.
		gp.setEditable(false);
		frame.handleAction("Einfuegen", null);
		assertEquals(2, gp.getGraph().getNodes().size());
	}

	/**
	 * Druckvorschau shows the pages that GraphPrintable prints; its zoom buttons change the print
	 * scale, so the pages follow, and fitting brings the graph onto one page again.
	 */
	@Test
	public void printPreviewTilesThePagesAtItsZoom() throws Exception
	{
		Diagram_Graph graph = new Diagram_Graph();
		Node node = new Basic_Node();
		node.reshape(0, 0, 400, 100);
		graph.getNodes().add(node);
		GraphFrame frame = frame(graph);
		assertTrue(frame.handleAction("DATEI.DRUCKVORSCHAU", null));
		GraphController c = frame.controller;
		// At the starting print scale the 400 wide node fits on a single page.
		assertEquals(1, c.getPageColumns() * c.getPageRows());
		Window preview = SwingUtilities.getWindowAncestor(c.view);
		JToolBar bar = ProjectServicesTest.find(preview, JToolBar.class);
		// in twice: the 400 wide node takes 800 across pages 468 wide
		((JButton)bar.getComponent(0)).doClick();
		((JButton)bar.getComponent(0)).doClick();
		assertEquals(2, c.getPageColumns());
		assertEquals(1, c.getPageRows());
		// With the controller at two columns and one row, the printable reports page index 1 as
		// present and index 2 as past the end, so pages count from 0.
		GraphPrintable printable = new GraphPrintable(c, 2);
		// A small image only supplies a Graphics2D to print into; the test checks the return
		// codes, not the drawing.
		Graphics2D g2 = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
		assertEquals(Printable.PAGE_EXISTS, printable.print(g2, c.pageFormat, 1));
		assertEquals(Printable.NO_SUCH_PAGE, printable.print(g2, c.pageFormat, 2));
		((JButton)bar.getComponent(2)).doClick();
		// The third toolbar button, clicked just before, fits the graph and brings it back onto
		// one page.
		assertEquals(1, c.getPageColumns() * c.getPageRows());
		// The preview window is disposed so it does not stay open after the test.
		preview.dispose();
	}
}
