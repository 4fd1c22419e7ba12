/*
 * Checks the totals and path selection of ChartPanel on processes written by process(). Each step
 * string "id:hours[:sub-process]" becomes a node with that id, an RTF text, a duration in HRS and,
 * where given, a NODE.VPROZESS of "P:" plus the sub-process name. Each flow pair of indexes
 * becomes a ZigZag edge. A test loads the main process into a GraphFrame, builds the panel,
 * computes in a ComputeMode and then polls, because the result arrives asynchronously. The total
 * is read from the label, and a label that still reads " " means nothing has been computed yet.
 */
package selrotia.barchart_in_table;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

public class ChartPanelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A process of steps "id:hours[:sub-process]" linked in the given order pairs. */
	private static String process(File dir, String name, String[] steps, int[][] flow)
	{
		Graph g = new Diagram_Graph();
		List<Node> nodes = new ArrayList<>();
		for (String s : steps)
		{
			// p[0] is the id and p[1] the hours. p[2], present only for a step with a sub-process,
			// names that process.
			String[] p = s.split(":");
			Basic_Node n = new Basic_Node();
			n.getNodeProps().setProperty("NODE.ID", p[0]);
			n.getNodeProps().setProperty("NODE.TEXT", "{\\rtf1 " + p[0] + "}");
			n.getNodeProps().setProperty("NODE.VWZ_VAL", p[1]);
			n.getNodeProps().setProperty("NODE.VWZ_UNIT", "HRS");
			if (p.length > 2)
				n.getNodeProps().setProperty("NODE.VPROZESS", "P:" + p[2]);
			// The x position is the index times 100, so nodes do not overlap. The click test
			// relies on Y's place.
			n.reshape(nodes.size() * 100, 10, 60, 40);
			nodes.add(n);
		}
		g.getNodes().addAll(nodes);
		for (int[] f : flow)
		{
			ZigZag_Edge e = new ZigZag_Edge();
			e.setStart(nodes.get(f[0]));
			e.setEnd(nodes.get(f[1]));
			g.getEdges().add(e);
		}
		String path = new File(dir, "PROZESSE/" + name + ".eyt").getPath();
		// Writing with 0 must succeed, otherwise the test stops here.
		assertTrue(GraphExportUtil.Instance().exportGraph(g, path, 0));
		return path;
	}

	/** The sum as the panel shows it, in the label under the table. */
	private static String total(ChartPanel panel)
	{
		// The total is the text of the label at SOUTH of the panel's BorderLayout.
		return ((JLabel) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
	}

	@Test
	public void criticalPathRunsThroughTheSubProcessAndIsSelected() throws Exception
	{
		File dir = tmp.newFolder("p");
		new File(dir, "PROZESSE").mkdirs();
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		// The sub-process is written first so main's step C refers to an existing process.
		process(dir, "sub", new String[] {"X:3", "Y:4"}, new int[][] {{0, 1}});
		// A-B-D is 4 h, A-C-D 9 h with C's sub-process (7 h) in place of C's own hour
		String main = process(dir, "main", new String[] {"A:1", "B:2", "C:1:sub", "D:1"},
			new int[][] {{0, 1}, {0, 2}, {1, 3}, {2, 3}});
		GraphFrame frame = new GraphFrame(main);
		assertTrue(frame.loadGraph());
		ChartPanel panel = new ChartPanel(frame);

		panel.modeCombo.setSelectedItem(ComputeMode.Dlz3);
		panel.update(true, false);
		// Polls up to 200 × 50 ms = 10 s until the computed path has been selected in the diagram.
		for (int i = 0; i < 200 && frame.getGraphPane().getSelectedNodes().isEmpty(); i++)
			Thread.sleep(50);
		// An empty invokeAndWait lets the pending event-thread work finish, so the table and label
		// are current before they are read.
		SwingUtilities.invokeAndWait(() -> { });
		List<String> selected = new ArrayList<>();
		for (Node n : frame.getGraphPane().getSelectedNodes())
			selected.add(n.getNodeProps().getProperty("NODE.ID"));
		assertEquals("[A, C, D]", selected.toString());
		assertTrue(panel.model.selections.get(2));
		// the rows are those of the path the total comes from, then the sub-process's path
		List<Object> steps = new ArrayList<>();
		for (int r = 0; r < panel.table.getRowCount(); r++)
			steps.add(panel.table.getModel().getValueAt(r, 1));
		// Column 1 holds the step names: the path A, C, D first, then X, Y from the sub-process.
		assertEquals("[A, C, D, X, Y]", steps.toString());
		// 1 (A) + 7 (C's sub-process, 3 + 4) + 1 (D) = 9 h, more than the 4 h of A-B-D.
		assertTrue(total(panel), total(panel).endsWith(": 9 h"));

		// the sum of the main process's own steps; C counts through its sub-process row; only the
		// steps selected in the diagram count
		frame.getGraphPane().selectNodesById(java.util.Arrays.asList("A", "B"), false);
		panel.modeCombo.setSelectedItem(ComputeMode.Dlz2);
		panel.compute();
		SwingUtilities.invokeAndWait(() -> { });
		// In Dlz2 the table has six rows. Row 2, column 3 holds the 7.0 h of C's sub-process.
		assertEquals(6, panel.table.getRowCount());
		assertEquals(7.0, (Double) panel.table.getModel().getValueAt(2, 3), 1e-9);
		// Only the selected A and B count: 1 + 2 = 3 h.
		assertTrue(total(panel), total(panel).endsWith(": 3 h"));
		panel.setAllExpanded(false);
		// Collapsing hides two rows, taking the table from 6 to 4.
		assertEquals(4, panel.table.getRowCount());
	}

	/** B-C-D is the longest path (13 h); C's sub-process was already computed for A-C-D. */
	@Test
	public void subProcessStepReachedFromTwoStartsCountsOnEveryPath() throws Exception
	{
		File dir = tmp.newFolder("r");
		new File(dir, "PROZESSE").mkdirs();
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		process(dir, "sub", new String[] {"X:3", "Y:4"}, new int[][] {{0, 1}});
		String main = process(dir, "main", new String[] {"A:1", "B:5", "C:1:sub", "D:1"},
			new int[][] {{0, 2}, {1, 2}, {2, 3}});
		GraphFrame frame = new GraphFrame(main);
		assertTrue(frame.loadGraph());
		ChartPanel panel = new ChartPanel(frame);

		panel.modeCombo.setSelectedItem(ComputeMode.Dlz3);
		panel.update(true, false);
		// Each round also flushes the event thread, because the label is set there.
		for (int i = 0; i < 200 && total(panel).equals(" "); i++)
		{
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> { });
		}
		// B-C-D gives 5 + 7 + 1 = 13 h, while A-C-D gives 1 + 7 + 1 = 9 h.
		assertTrue(total(panel), total(panel).endsWith(": 13 h"));
	}

	/**
	 * Dlz2 on a process whose nodes carry no NODE.ID: only the step clicked in the diagram counts.
	 */
	@Test
	public void sumOfTheStepSelectedAmongNodesWithoutIds() throws Exception
	{
		File dir = tmp.newFolder("q");
		new File(dir, "PROZESSE").mkdirs();
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		String path = process(dir, "plain", new String[] {"X:1", "Y:2", "Z:4"}, new int[][] {{0, 1}, {1, 2}});
		// The process is read, stripped of NODE.ID and written again, so its nodes have no ids
		// when they are loaded.
		Graph g = GraphExportUtil.Instance().importGraph(path, false);
		for (Node n : g.getNodes())
			n.getNodeProps().remove("NODE.ID");
		assertTrue(GraphExportUtil.Instance().exportGraph(g, path, 0));
		GraphFrame frame = new GraphFrame(path);
		assertTrue(frame.loadGraph());
		GraphPane pane = frame.getGraphPane();
		// Y is taken as the second node in the graph's iteration order.
		Node y = (Node) pane.getGraph().getNodes().toArray()[1];
		// The node's centre is converted from graph coordinates to pane pixels: subtract the pane
		// origin, then multiply by the zoom.
		Point at = new Point((int) ((y.getBoundsRef().getCenterX() - pane.getOriginX()) * pane.getZoom()),
			(int) ((y.getBoundsRef().getCenterY() - pane.getOriginY()) * pane.getZoom()));
		// A left-button press at that point selects Y alone, which the next line checks.
		pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON1));
		assertEquals(Arrays.asList(y), pane.getSelectedNodes());
		ChartPanel panel = new ChartPanel(frame);

		panel.update(true, false);
		for (int i = 0; i < 200 && total(panel).equals(" "); i++)
		{
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> { });
		}
		// Only Y's 2 h counts, not the 1 + 2 + 4 of the whole chain.
		assertTrue(total(panel), total(panel).endsWith(": 2 h"));
	}
}
