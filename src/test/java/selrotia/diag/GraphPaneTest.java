/*
 * Tests GraphPane drawing, zoom, selection, grabber resizing, undo and palette placement on the
 * small two-node graph built by pane(). Pixel checks paint the pane into a BufferedImage at its
 * preferred size and sample or count colours. The results depend on the zoom, on the drawing
 * origin at the top-left node corner (20, 20), and on the lane header. Tests that change shared
 * settings (node numbering, project directory, the registered toolbar, the panel rendering hints)
 * put them back in finally blocks.
 */
package selrotia.diag;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import selrotia.ProjectServicesTest;
import selrotia.SelroTiaProps;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.wizarddialog.NodeWizardDialog;

public class GraphPaneTest
{
	/**
	 * Start (20,20 80x40) joined to an activity (200,120 100x60) in two swimlanes of 100.
	 */
	private static GraphPane pane()
	{
		Diagram_Graph graph = new Diagram_Graph();
		graph.getGraphProps().setProperty("GRAPH.ROLLE", "A|B");
		graph.getGraphProps().setProperty("GRAPH.SWIMLANES", "true");
		Node start = new Basic_Node();
		start.getNodeProps().setProperty("NODE.CTYPE", "RoundRect_Node");
		start.reshape(20, 20, 80, 40);
		Node work = new Basic_Node();
		work.getNodeProps().setProperty("NODE.TEXT", "Pruefen");
		work.reshape(200, 120, 100, 60);
		ZigZag_Edge edge = new ZigZag_Edge();
		edge.setStart(start);
		edge.setEnd(work);
		edge.setEndArrowHead(ArrowHead_Style.BLACK_TRIANGLE);
		graph.getNodes().addAll(Arrays.asList(start, work));
		graph.getEdges().add(edge);
		// updateFromGraphProps is called after the role and swimlane properties are set, so the
		// graph reads both.
		graph.updateFromGraphProps();
		graph.updateGraph();
		GraphPane gp = new GraphPane();
		gp.setGraph(graph, true);
		return gp;
	}

	/**
	 * The tests rely on the graph iterating its nodes in the order they were added: index 0 is the
	 * start and 1 the activity, and nodes placed later follow at 2 and 3.
	 */
	private static Node node(GraphPane gp, int index)
	{
		return (Node)gp.getGraph().getNodes().toArray()[index];
	}

	@Test
	public void showsGraphAtZoomWithEdgeRouteAndLanes()
	{
		GraphPane gp = pane();
		// At 0.5 the 280 x 160 box around the nodes shrinks to 140 x 80, and one more pixel each
		// way for the border gives 141 x 81.
		gp.setZoom(0.5);
		// the box around the nodes, 280 x 160, and the border line beyond
		assertEquals(141, gp.getPreferredSize().width);
		assertEquals(81, gp.getPreferredSize().height);
		// The lane header is 20 wide at full scale, so 10 at zoom 0.5.
		assertEquals(10, new Rollen_RowHeader(gp).getPreferredSize().width);
		// start and end lie further apart across: along, down in the middle, along
		List<Point2D> route = GraphPane.getRoute((ZigZag_Edge)gp.getGraph().getEdges().iterator().next());
		assertEquals(Arrays.asList(new Point2D.Double(100, 40), new Point2D.Double(155, 40),
			new Point2D.Double(155, 150), new Point2D.Double(200, 150)), route);
		// The middle segment lands at (155 - 20) * 0.5 = 67.5, so either column 67 or 68 may hold
		// it. Pixel (5, 75) maps back to (30, 170) in the graph, away from both nodes and the
		// edge.
		BufferedImage image = new BufferedImage(141, 81, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		gp.setSize(gp.getPreferredSize());
		gp.paint(g2);
		g2.dispose();
		// the vertical middle segment at x (155 - 20) * 0.5 is drawn dark on white
		assertTrue((image.getRGB(67, 50) & 0xff) < 160 || (image.getRGB(68, 50) & 0xff) < 160);
		assertEquals(0xffffff, image.getRGB(5, 75) & 0xffffff);
		// the right border of the activity, at (300 - 20) * 0.5, lies inside the pane
		assertTrue((image.getRGB(140, 65) & 0xff) < 160);
	}

	@Test
	public void zoomsToFitTheSmallerSide()
	{
		GraphPane gp = pane();
		// graph 280 x 160 plus the swimlane header (20): width 300 into 150 gives 0.5, height 160 into 40 gives 0.25
		GraphViewUtil.zoomToFit(gp, 150, 1000, true);
		// A target width of 150 against 300 gives 0.5. The tall height leaves width as the
		// deciding side. At 3000 x 3000 the fit would be 10, but the zoom stays at 1.0.
		assertEquals(0.5, gp.getZoom(), 1e-9);
		GraphViewUtil.zoomToFit(gp, 150, 40, true);
		assertEquals(0.25, gp.getZoom(), 1e-9);
		GraphViewUtil.zoomToFit(gp, 3000, 3000, true);
		assertEquals(1.0, gp.getZoom(), 1e-9);
	}

	@Test
	public void selectsNodesById()
	{
		GraphPane gp = pane();
		String id = node(gp, 1).getNodeProps().getProperty("NODE.ID");
		Map<String, Object> map = new HashMap<String, Object>();
		// selectNodesFromMap reads the ids under NODE_IDS_TO_SELECT_LIST; a null map clears the
		// selection instead.
		map.put("NODE_IDS_TO_SELECT_LIST", Arrays.asList(id));
		GraphViewUtil.selectNodesFromMap(gp, map, true);
		assertEquals(Arrays.asList(node(gp, 1)), gp.getSelectedNodes());
		GraphViewUtil.selectNodesFromMap(gp, null, true);
		assertTrue(gp.getSelectedItemSet().isEmpty());
	}

	@Test
	public void resizesByGrabberOnTheGridWithinLimits()
	{
		GraphPane gp = pane();
		Node work = node(gp, 1);
		Rectangle2D orig = (Rectangle2D)work.getBoundsRef().clone();
		// reshapeNode measures the drag from dragStart, here the activity's SE corner (300, 180).
		// The pointer at (337, 203) snaps to (340, 200) on the grid, giving 140 x 80.
		gp.dragStart = new Point2D.Double(300, 180);
		GraphViewUtil.reshapeNode(gp, work, 337, 203, orig, Grabber.RESHAPE_SE, false);
		assertEquals(new Rectangle2D.Double(200, 120, 140, 80), work.getBoundsRef());
		// nodeReshaped records that a grabber changed a node's size.
		assertTrue(gp.nodeReshaped);
		// the NW corner dragged past the SE one stops at the smallest size
		gp.dragStart = new Point2D.Double(200, 120);
		GraphViewUtil.reshapeNode(gp, work, 400, 300, orig, Grabber.RESHAPE_NW, false);
		// The first entry of the limits is the smallest side; the SE corner (300, 180) of the
		// original bounds stays put while the NW corner stops min away from it.
		int min = NodeSizeLimits.getSizeLimits(gp)[0];
		assertEquals(new Rectangle2D.Double(300 - min, 180 - min, min, min), work.getBoundsRef());
	}

	@Test
	public void undoesAndRedoesAnEdit()
	{
		GraphPane gp = pane();
		// Undo recording is turned on, and initUndoRedo takes the current graph as the starting
		// state, so after one undo there is nothing left to undo and the pane is unmodified.
		gp.setUndoRedoEnabled(true);
		gp.initUndoRedo();
		String id = node(gp, 1).getNodeProps().getProperty("NODE.ID");
		node(gp, 1).reshape(200, 120, 150, 60);
		// graphChanged after the reshape records it as one step and marks the pane modified.
		gp.graphChanged();
		assertTrue(gp.isModified());
		gp.undo();
		// The node is looked up by id each time. Undo brings the width back to 100 and clears the
		// modified flag; redo restores 150 and the flag.
		assertEquals(100, gp.getGraph().findNodeForId(id).getBoundsRef().getWidth(), 0);
		assertFalse(gp.isModified());
		assertFalse(gp.canUndo());
		gp.redo();
		assertEquals(150, gp.getGraph().findNodeForId(id).getBoundsRef().getWidth(), 0);
		assertTrue(gp.isModified());
	}

	private static BufferedImage paint(GraphPane gp)
	{
		// The pane is sized to its preferred size first, so the image covers all of it.
		gp.setSize(gp.getPreferredSize());
		BufferedImage image = new BufferedImage(gp.getWidth(), gp.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		gp.paint(g2);
		g2.dispose();
		return image;
	}

	/**
	 * Counts pixels exactly equal to rgb across the full width for rows fromY up to but not
	 * including toY; the top byte is masked off because getRGB returns ARGB.
	 */
	private static int count(BufferedImage image, int rgb, int fromY, int toY)
	{
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = fromY; y < toY; y++)
			{
				n += (image.getRGB(x, y) & 0xffffff) == rgb ? 1 : 0;
			}
		}
		return n;
	}

	/** A node's text shows in the colour and weight of its RTF text. */
	@Test
	public void drawsTheTextInItsFontAndColour()
	{
		GraphPane gp = pane();
		// Colour table entry 1 is pure red, selected by \cf1, and \fs28 sets 14 point, since RTF
		// sizes count half points.
		String rtf = "{\\rtf1\\ansi{\\colortbl;\\red255\\green0\\blue0;}\\cf1\\fs28 Pruefen\\par}";
		node(gp, 1).getNodeProps().setProperty("NODE.TEXT", rtf);
		int plain = count(paint(gp), 0xff0000, 0, gp.getHeight());
		node(gp, 1).getNodeProps().setProperty("NODE.TEXT", rtf.replace("\\fs28", "\\b\\fs28"));
		int bold = count(paint(gp), 0xff0000, 0, gp.getHeight());
		// Bold strokes are thicker, so the same red text in bold covers more pixels than the plain
		// one.
		assertTrue(plain > 0 && bold > plain);
	}

	/** With numbering on, the number labels of the top row lie whole inside the pane and its fit. */
	@Test
	public void numberLabelsOfTheTopRowAreNotCut()
	{
		GraphPane gp = pane();
		// Node numbering is a static switch, turned off again in finally so other tests draw
		// without numbers.
		Abstract_Graph.setDrawNodeNum(true);
		try
		{
			BufferedImage image = paint(gp);
			// Number labels are drawn in 0x7fff00. None in the top two rows means the labels of
			// the top row start inside the pane.
			int chartreuse = 0x7fff00;
			assertTrue(count(image, chartreuse, 0, image.getHeight()) > 0);
			assertEquals(0, count(image, chartreuse, 0, 2));
			// zoom to fit counts the room for the labels: 16 + 280 and the swimlane header (20)
			GraphViewUtil.zoomToFit(gp, 150, 1000, true);
			// 150 / (16 + 280 + 20) = 150 / 316, about 0.475.
			assertEquals(150.0 / 316, gp.getZoom(), 1e-9);
		}
		finally
		{
			Abstract_Graph.setDrawNodeNum(false);
		}
	}

	/**
	 * An off-page node put down from the palette asks for its page: the chosen process becomes its
	 * reference and the text typed its text; Cancel puts it down without them.
	 */
	@Test
	public void placingAnOffPageNodeAsksForItsPage() throws Exception
	{
		// A temporary project with PROZESSE/Versand.eyt gives the wizard one process to offer.
		File dir = Files.createTempDirectory("proj").toFile();
		new File(dir, "PROZESSE").mkdirs();
		Files.write(new File(dir, "PROZESSE/Versand.eyt").toPath(), "<graph version=\"1\"/>".getBytes());
		// The old project directory and toolbar are kept to restore in finally, because both are
		// shared settings.
		String old = SelroTiaProps.Instance().getProjectDir();
		Object oldBar = SelroTiaProps.Instance().getValue("GRAPH.TOOLBAR");
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		GraphToolBar bar = new GraphToolBar();
		// The toolbar is registered under GRAPH.TOOLBAR, so the pane finds the palette choice
		// there when pressed.
		SelroTiaProps.Instance().setValue("GRAPH.TOOLBAR", bar);
		try
		{
			GraphPane gp = pane();
			gp.setEditable(true);
			// The first pass chooses Versand and the second cancels; each still adds a node, so
			// the new ones sit at indexes 2 and 3.
			for (boolean choose : new boolean[] {true, false})
			{
				// The wizard timer starts before the press because the press opens the modal
				// wizard and waits in it.
				answerWizard(choose);
				// the palette's fourth button: RectDownS_Node
				((JToggleButton)bar.getComponent(3)).doClick();
				gp.mousePressed(new MouseEvent(gp, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 150, 1, false, MouseEvent.BUTTON1));
			}
			Properties linked = node(gp, 2).getNodeProps();
			assertEquals("P:Versand", linked.getProperty("NODE.VPROZESS"));
			assertEquals("Zum Versand", linked.getProperty("NODE.TEXT"));
			assertEquals("RectDownS_Node", node(gp, 3).getNodeProps().getProperty("NODE.CTYPE"));
			assertNull(node(gp, 3).getNodeProps().getProperty("NODE.VPROZESS"));
		}
		finally
		{
			SelroTiaProps.Instance().setValue("GRAPH.TOOLBAR", oldBar);
			SelroTiaProps.Instance().setProjectDir(old);
		}
	}

	/** Answers the next page-reference wizard: Versand with a text of its own, or Cancel. */
	private static void answerWizard(boolean choose)
	{
		// Fires every 200 ms until a NodeWizardDialog shows; stopping first keeps it from handling
		// the same wizard twice.
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof NodeWizardDialog)
				{
					timer.stop();
					NodeWizardDialog wizard = (NodeWizardDialog)w;
					if (!choose)
					{
						wizard.cancel();
						return;
					}
					JTree tree = ProjectServicesTest.find(wizard, JTree.class);
					// Rows are expanded as they are walked, so getRowCount grows and child rows
					// such as Versand come into reach within the same loop.
					for (int row = 0; row < tree.getRowCount(); row++)
					{
						tree.expandRow(row);
						if ("Versand".equals(tree.getPathForRow(row).getLastPathComponent().toString()))
						{
							tree.setSelectionRow(row);
						}
					}
					// On the next step the test ticks the wizard's first checkbox and types the
					// node text before finishing.
					wizard.showNextStep();
					ProjectServicesTest.find(wizard, JCheckBox.class).doClick();
					ProjectServicesTest.find(wizard, JTextArea.class).setText("Zum Versand");
					wizard.finish();
				}
			}
		});
		timer.start();
	}

	/** The settings' panel view choices reach the screen: text without antialiasing, black on white. */
	@Test
	public void screenPaintingTakesThePanelViewSettings()
	{
		GraphPane gp = pane();
		gp.setSize(gp.getPreferredSize());
		// These hints are the shared panel view set, so the change is taken out again in finally.
		RenderingHints view = SelroTia_RenderingHints.Instance().getPanelViewRenderingHints();
		view.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		try
		{
			BufferedImage image = new BufferedImage(gp.getWidth(), gp.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = image.createGraphics();
			gp.paint(g2);
			g2.dispose();
			int dark = 0;
			// inside the activity (180, 100 to 280, 160 on the pane)
			for (int x = 185; x < 275; x++)
			{
				for (int y = 105; y < 155; y++)
				{
					int v = image.getRGB(x, y) & 0xff;
					// With text antialiasing off, each sampled pixel's blue channel is either 0 or
					// 255, with no grey edges.
					assertTrue(v == 0 || v == 255);
					dark += v == 0 ? 1 : 0;
				}
			}
			// At least one black pixel shows the activity's text was drawn.
			assertTrue(dark > 0);
		}
		finally
		{
			view.remove(RenderingHints.KEY_TEXT_ANTIALIASING);
		}
	}
}
