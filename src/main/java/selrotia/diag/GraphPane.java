package selrotia.diag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import ts.gui.ColorMgr;
import ts.gui.SwingInvoker;
import ts.util.ptypes.IntList;
import core.util.MapUtil;

import selrotia.ProjectChangeMgr;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.rtf.rtfeditor.RtfEditorPane;
import selrotia.wizarddialog.NodeWizardDialog;

/**
 * The drawing and editing canvas of a graph. It draws the swimlanes, the edges as straight
 * segments at right angles with their arrow heads and labels, and the nodes by their kind
 * (NODE.CTYPE) with their texts. The pane shows the box around the nodes, as the zoom to fit
 * measures it: a graph point shows at (point - origin) * zoom. In an editable pane (its frame
 * decides, and only in the editor) a drag moves the selected nodes or resizes one by its
 * grabbers, a click puts down the node chosen in the GraphToolBar, and a drag between two nodes
 * draws an edge while the toolbar's edge box is on; each such edit marks the graph modified and
 * adds an undo step.
 */
public class GraphPane extends JComponent
	implements Scrollable, MouseListener, MouseMotionListener, MouseWheelListener
{
	public static final double MIN_ZOOM = 0.1;
	public static final double MAX_ZOOM = 4.0;
	public static final Color BACKGROUND_COLOR = Color.WHITE;

	/** The pane in which GraphLoadTask shows a loaded graph; set by the frame that loads it. */
	public static GraphPane graphView;

	/** Space between a node's outline and its text. */
	private static final int TEXT_PAD = 3;
	private static final Font LABEL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	private static final Color LANE_COLOR = new Color(160, 160, 160);
	private static final Color SELECTION_COLOR = Color.BLUE;

	/** How far pasted nodes lie from the copied ones. */
	private static final double PASTE_OFFSET = 20;
	/** What Kopieren and Ausschneiden kept, for Einfuegen in any diagram. */
	private static final List<Node> copiedNodes = new ArrayList<Node>();
	private static final List<ZigZag_Edge> copiedEdges = new ArrayList<ZigZag_Edge>();

	private static final int DRAG_NONE = 0;
	private static final int DRAG_MOVE = -1;
	private static final int DRAG_EDGE = -2;

	/** The scroll pane around the pane, set by the frame that holds it. */
	public JScrollPane scrollPane;
	/** Where the current drag began, in graph coordinates. */
	public Point2D dragStart = new Point2D.Double();
	/** Whether a resize keeps the node's aspect ratio: while Shift is held. */
	public boolean keepAspectRatio;
	/** Set by GraphViewUtil.reshapeNode once a drag has resized a node. */
	public boolean nodeReshaped;

	private Graph graph;
	private double zoom = 1.0;
	/** The graph point at the pane's top-left corner. */
	private double originX;
	private double originY;
	private boolean zoomEnabled = true;
	private boolean rollenDisabled;
	private boolean editable;
	private boolean modified;
	private boolean undoRedoEnabled;
	private GraphHistory history;
	private final LinkedHashSet<Node> selection = new LinkedHashSet<Node>();
	/** Plain texts of the RTF texts drawn, so each is converted once. */
	private final Map<String, String> plainTexts = new HashMap<String, String>();
	/** Font and colour of each text and font definition drawn (see getTextStyle). */
	private final Map<String, Object[]> textStyles = new HashMap<String, Object[]>();
	/** Reads the font of a text as the font panel does; made on first use. */
	private static RtfEditorPane fontReader;
	/** Space left of and above the nodes for their number labels, while these are drawn. */
	private static final double NUM_MARGIN = 16;
	/** Whether the nodes' flow numbers (NODE.NUM) follow the graph's last change. */
	private boolean numbered;

	private int dragAction = DRAG_NONE;
	private Node dragNode;
	private Rectangle2D dragOrigBounds;
	private final Map<Node, Rectangle2D> moveOrigBounds = new HashMap<Node, Rectangle2D>();
	private Point2D dragPoint;
	private boolean dragMoved;

	public GraphPane()
	{
		setOpaque(true);
		setBackground(BACKGROUND_COLOR);
		setFocusable(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	//**************************************************************************************
	//*** graph and state

	/**
	 * Shows the graph. A new graph (newGraph) starts unmodified with a new undo history; otherwise,
	 * as when an undo step is loaded, the modified flag and the history stay.
	 */
	public void setGraph(Graph graph, boolean newGraph)
	{
		Graph old = this.graph;
		this.graph = graph;
		if (!newGraph && old != null && graph != null)
		{
			// an undo step keeps the point nodes shown or hidden
			graph.setDraw_Point_Node(old.isDraw_Point_Node());
		}
		selection.clear();
		plainTexts.clear();
		textStyles.clear();
		numbered = false;
		dragAction = DRAG_NONE;
		updateOrigin(true);
		if (newGraph)
		{
			setModified(false);
			initUndoRedo();
		}
		firePropertyChange("graph", old, graph);
		revalidate();
		repaint();
	}

	public Graph getGraph()
	{
		return graph;
	}

	/**
	 * Shows a newly loaded graph (GraphLoadTask).
	 */
	public void showGraph(Graph graph)
	{
		setGraph(graph, true);
		repaintMe();
	}

	public boolean isModified()
	{
		return modified;
	}

	/**
	 * Sets the modified flag; listeners of "modified" (the frame's title) follow it.
	 */
	public void setModified(boolean modified)
	{
		boolean old = this.modified;
		this.modified = modified;
		firePropertyChange("modified", old, modified);
	}

	/**
	 * Drops the unsaved changes' state: the graph counts as unmodified and the undo steps are gone.
	 */
	public void discardChanges()
	{
		setModified(false);
		if (history != null)
		{
			history.clearHistory();
		}
	}

	/**
	 * After the graph was saved: unmodified, and every other undo step counts as modified.
	 */
	void markSaved()
	{
		setModified(false);
		if (history != null)
		{
			history.refreshModifiedFlags();
		}
	}

	/**
	 * Whether edits in the pane are allowed: set by its frame for a file it may write, and only
	 * while the program is in the editor mode.
	 */
	public boolean isEditable()
	{
		return editable && SelroTia_Version_Mgr.Instance().isEDITOR();
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	/**
	 * The pane's own role display is off: it gives no swimlane tooltips; the swimlanes themselves
	 * still come from the graph (GRAPH.SWIMLANES).
	 */
	public void disableRollen()
	{
		rollenDisabled = true;
	}

	/**
	 * Whether Ctrl and the mouse wheel zoom the pane; without it the wheel only scrolls.
	 */
	public void setZoomEnabled(boolean enabled)
	{
		zoomEnabled = enabled;
	}

	//**************************************************************************************
	//*** undo and redo

	public void setUndoRedoEnabled(boolean enabled)
	{
		undoRedoEnabled = enabled;
		if (!enabled)
		{
			history = null;
		}
	}

	/**
	 * Starts a new undo history at the graph's present state (when undo is on).
	 */
	public void initUndoRedo()
	{
		history = undoRedoEnabled && graph != null ? new GraphHistory(this) : null;
		if (history != null)
		{
			history.add();
		}
	}

	public boolean canUndo()
	{
		return history != null && history.canUndo();
	}

	public boolean canRedo()
	{
		return history != null && history.canRedo();
	}

	public void undo()
	{
		if (canUndo())
		{
			history.undo();
			repaintMe();
		}
	}

	public void redo()
	{
		if (canRedo())
		{
			history.redo();
			repaintMe();
		}
	}

	/**
	 * After an edit: the graph is modified, the new state is an undo step and the view follows.
	 */
	void graphChanged()
	{
		numbered = false;
		updateOrigin(false);
		setModified(true);
		if (history != null)
		{
			history.add();
		}
		repaintMe();
	}

	//**************************************************************************************
	//*** cut, copy and paste

	/**
	 * Keeps copies of the selected nodes and of the edges between them; cut (in an editable pane)
	 * then removes the nodes with their edges as one undo step.
	 */
	public void copy(boolean cut)
	{
		if (graph == null || selection.isEmpty() || (cut && !isEditable()))
		{
			return;
		}
		copiedNodes.clear();
		copiedEdges.clear();
		copyNodes(selection, graph.getEdges(), copiedNodes, copiedEdges);
		if (cut)
		{
			graph.getNodes().removeAll(selection);
			graph.getEdges().removeIf(e -> e instanceof ZigZag_Edge
				&& (selection.contains(((ZigZag_Edge)e).getStart()) || selection.contains(((ZigZag_Edge)e).getEnd())));
			selection.clear();
			graphChanged();
		}
	}

	/**
	 * Adds new copies of the copied nodes and edges, shifted by PASTE_OFFSET, with new ids, selected,
	 * as one undo step (in an editable pane).
	 */
	public void paste()
	{
		if (graph == null || copiedNodes.isEmpty() || !isEditable())
		{
			return;
		}
		selection.clear();
		List<Edge> edges = new ArrayList<Edge>();
		copyNodes(copiedNodes, copiedEdges, selection, edges);
		for (Node node : selection)
		{
			Rectangle2D b = node.getBoundsRef();
			node.reshape(b.getX() + PASTE_OFFSET, b.getY() + PASTE_OFFSET, b.getWidth(), b.getHeight());
		}
		graph.getNodes().addAll(selection);
		graph.getEdges().addAll(edges);
		graph.updateGraph();
		graphChanged();
	}

	/**
	 * Clones the nodes, and copies those edges that join two of them onto the clones.
	 */
	private static void copyNodes(Collection<Node> nodes, Collection<? extends Edge> edges, Collection<Node> nodeCopies,
		Collection<? super ZigZag_Edge> edgeCopies)
	{
		Map<Node, Node> copies = new LinkedHashMap<Node, Node>();
		for (Node node : nodes)
		{
			copies.put(node, (Node)node.clone());
		}
		nodeCopies.addAll(copies.values());
		for (Edge edge : edges)
		{
			ZigZag_Edge e = edge instanceof ZigZag_Edge ? (ZigZag_Edge)edge : null;
			if (e != null && copies.containsKey(e.getStart()) && copies.containsKey(e.getEnd()))
			{
				ZigZag_Edge copy = new ZigZag_Edge();
				copy.setStart(copies.get(e.getStart()));
				copy.setEnd(copies.get(e.getEnd()));
				copy.setEndArrowHead(e.getEndArrowHead());
				copy.getLabels().addAll(e.getLabels());
				copy.getEdgeProps().putAll(e.getEdgeProps());
				edgeCopies.add(copy);
			}
		}
	}

	//**************************************************************************************
	//*** zoom and geometry

	public double getZoom()
	{
		return zoom;
	}

	/**
	 * Sets the zoom, kept between MIN_ZOOM and MAX_ZOOM; the pane's size follows it.
	 */
	public void setZoom(double zoom)
	{
		double old = this.zoom;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		firePropertyChange("zoom", old, this.zoom);
		revalidate();
		repaint();
	}

	/**
	 * Sets the zoom and brings the scroll pane and the row header in line.
	 */
	public void applyZoom(double zoom)
	{
		setZoom(zoom);
		repaintMe();
	}

	/**
	 * Revalidates and repaints the pane with its scroll pane and row header, on the event thread.
	 */
	public void repaintMe()
	{
		SwingInvoker.invokeLater(new GraphRepaintTask(this));
	}

	/**
	 * The left edge of the area shown, in graph units; while node numbers are drawn, their labels
	 * on the nodes' top-left corners are inside it.
	 */
	public double getOriginX()
	{
		return originX - (Abstract_Graph.isDrawNodeNum() ? NUM_MARGIN : 0);
	}

	public double getOriginY()
	{
		return originY - (Abstract_Graph.isDrawNodeNum() ? NUM_MARGIN : 0);
	}

	/**
	 * Puts the origin at the top-left corner of the nodes (reset), or after an edit moves it out
	 * as far as the nodes go, so the nodes in view keep their place.
	 */
	private void updateOrigin(boolean reset)
	{
		Rectangle2D b = graph != null ? graph.getBounds(null, 0) : new Rectangle2D.Double();
		originX = reset ? b.getMinX() : Math.min(originX, b.getMinX());
		originY = reset ? b.getMinY() : Math.min(originY, b.getMinY());
	}

	/**
	 * Whether the graph shows swimlanes: they are on and it has roles.
	 */
	boolean isRollenShown()
	{
		return graph instanceof Abstract_Graph && graph.isRollenEnabled()
			&& !((Abstract_Graph)graph).getRolleList().isEmpty();
	}

	/**
	 * The area shown, in graph units: from the origin to the far side of the nodes and the width
	 * of their border line beyond, so the right and bottom borders are drawn in full.
	 */
	Rectangle2D getGraphArea()
	{
		Rectangle2D b = graph != null ? graph.getBounds(null, 0) : new Rectangle2D.Double();
		return new Rectangle2D.Double(getOriginX(), getOriginY(), Math.max(0, b.getMaxX() - getOriginX()) + 1,
			Math.max(0, b.getMaxY() - getOriginY()) + 1);
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
		{
			return super.getPreferredSize();
		}
		Rectangle2D area = getGraphArea();
		return new Dimension((int)Math.ceil(area.getWidth() * zoom), (int)Math.ceil(area.getHeight() * zoom));
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
	{
		return 10;
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
	{
		return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
	}

	/**
	 * A pane smaller than its viewport fills it, so there is room to work beside the graph.
	 */
	public boolean getScrollableTracksViewportWidth()
	{
		return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
	}

	/**
	 * The graph point under a point of the pane.
	 */
	public Point2D toGraph(Point p)
	{
		return new Point2D.Double(p.getX() / zoom + getOriginX(), p.getY() / zoom + getOriginY());
	}

	//**************************************************************************************
	//*** selection

	public void clearSelection()
	{
		selection.clear();
		repaint();
	}

	/**
	 * Selects the nodes whose NODE.ID is in ids, added to the selection or in place of it.
	 */
	public void selectNodesById(Collection<?> ids, boolean addToSelection)
	{
		if (!addToSelection)
		{
			selection.clear();
		}
		if (graph != null && ids != null)
		{
			for (Object id : ids)
			{
				Node node = id != null ? graph.findNodeForId(id.toString()) : null;
				if (node != null)
				{
					selection.add(node);
				}
			}
		}
		repaint();
	}

	/**
	 * The selected nodes in the order they were selected.
	 */
	public List<Node> getSelectedNodes()
	{
		return new ArrayList<Node>(selection);
	}

	public LinkedHashSet<Object> getSelectedItemSet()
	{
		return new LinkedHashSet<Object>(selection);
	}

	/**
	 * The topmost node at the graph point; hidden point nodes are not found.
	 */
	public Node getNodeAt(Point2D p)
	{
		if (graph == null)
		{
			return null;
		}
		List<Node> nodes = new ArrayList<Node>(graph.getNodes());
		for (int i = nodes.size() - 1; i >= 0; i--)
		{
			Node node = nodes.get(i);
			if (node.is_Point_Node() && !graph.isDraw_Point_Node())
			{
				continue;
			}
			Rectangle2D b = node.getBoundsRef();
			double slack = node.is_Point_Node() ? 3 / zoom : 0;
			if (p.getX() >= b.getMinX() - slack && p.getX() <= b.getMaxX() + slack
				&& p.getY() >= b.getMinY() - slack && p.getY() <= b.getMaxY() + slack)
			{
				return node;
			}
		}
		return null;
	}

	//**************************************************************************************
	//*** drawing

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.scale(zoom, zoom);
		g2.translate(-getOriginX(), -getOriginY());
		Rectangle clip = g.getClipBounds();
		Rectangle2D area = clip == null ? null : new Rectangle2D.Double(clip.x / zoom + getOriginX(),
			clip.y / zoom + getOriginY(), clip.width / zoom, clip.height / zoom);
		drawGraph(g2, area, false);
		boolean edit = isEditable();
		g2.setStroke(new BasicStroke((float)(1 / zoom)));
		for (Node node : selection)
		{
			g2.setColor(SELECTION_COLOR);
			g2.draw(node.getBoundsRef());
			if (edit)
			{
				Grabber.draw(g2, node.getBoundsRef(), zoom);
			}
		}
		if (dragAction == DRAG_EDGE && dragNode != null && dragPoint != null)
		{
			g2.setColor(SELECTION_COLOR);
			Rectangle2D b = dragNode.getBoundsRef();
			g2.draw(new Line2D.Double(b.getCenterX(), b.getCenterY(), dragPoint.getX(), dragPoint.getY()));
		}
		g2.dispose();
	}

	/**
	 * Draws the graph in graph units: the grid (on the screen of an editable pane), the swimlanes
	 * across the area (the whole graph when null), the edges and then the nodes in their order.
	 * Printing leaves the grid out. With numbering on, the nodes are numbered first as the reports
	 * number them (DiagAnalyze2), after each change of the graph.
	 */
	public void drawGraph(Graphics2D g2, Rectangle2D area, boolean printing)
	{
		if (graph == null)
		{
			return;
		}
		if (area == null)
		{
			area = getGraphArea();
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (!printing && !isPaintingForPrint())
		{
			// on screen the settings' panel view choices count
			g2.addRenderingHints(SelroTia_RenderingHints.Instance().getPanelViewRenderingHints());
		}
		if (Abstract_Graph.isDrawNodeNum() && !numbered)
		{
			new DiagAnalyze2().getSortedNodesList0(graph);
			numbered = true;
		}
		g2.setStroke(new BasicStroke(1));
		if (!printing && isEditable() && GridMgr.Instance().isGridDisplay())
		{
			Grid.draw(g2, area);
		}
		if (isRollenShown())
		{
			IntList heights = ((Abstract_Graph)graph).getRowHeightList();
			double y = 0;
			g2.setColor(LANE_COLOR);
			for (int i = 0; i < heights.size(); i++)
			{
				y += heights.get(i);
				g2.draw(new Line2D.Double(area.getMinX(), y, area.getMaxX(), y));
			}
		}
		for (Edge edge : graph.getEdges())
		{
			if (edge instanceof ZigZag_Edge)
			{
				drawEdge(g2, (ZigZag_Edge)edge);
			}
		}
		for (Node node : graph.getNodes())
		{
			drawNode(g2, node);
		}
	}

	private void drawNode(Graphics2D g2, Node node)
	{
		Rectangle2D b = node.getBoundsRef();
		Properties props = node.getNodeProps();
		if (node.is_Point_Node())
		{
			if (graph.isDraw_Point_Node())
			{
				g2.setColor(Color.BLACK);
				g2.fill(new Ellipse2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
			}
			return;
		}
		Color fill = ColorMgr.Instance().parse(props.getProperty("NODE.FILLCOLOR", ""), null);
		if (node instanceof Table_Node)
		{
			drawTable(g2, (Table_Node)node, fill);
		}
		else
		{
			Shape[] shapes = node instanceof Basic_Node ? Node_Util.getShapes((Basic_Node)node) : new Shape[] {b};
			boolean outline = !(node instanceof Text_Node);
			if (outline || fill != null)
			{
				g2.setColor(fill != null ? fill : Color.WHITE);
				g2.fill(shapes[0]);
			}
			if (outline)
			{
				g2.setColor(Color.BLACK);
				for (Shape shape : shapes)
				{
					g2.draw(shape);
				}
			}
			drawText(g2, props.getProperty("NODE.TEXT"), b, props);
		}
		boolean langText = props.getProperty("NODE.LANGTEXT", "").trim().length() > 0;
		if ((EditUtil.NODE_INDICATOR_ENABLED && node.hasExtraNodeInfo())
			|| (Basic_Node.DisplayNodeIndicatorIfLangText && langText))
		{
			ImageIcon icon = EditUtil.getTabIndicatorIcon();
			if (icon != null)
			{
				g2.drawImage(icon.getImage(), (int)(b.getMaxX() - icon.getIconWidth() - 1), (int)b.getY() + 1, null);
			}
		}
		if (Abstract_Graph.isDrawNodeNum())
		{
			Node_Util.drawNodeProperty(g2, node, graph, "NODE.NUM", selection.contains(node));
		}
	}

	/**
	 * A table node: its rows and columns by their shares of the bounds, each cell with its fill,
	 * text and alignment.
	 */
	private void drawTable(Graphics2D g2, Table_Node tn, Color fill)
	{
		Rectangle2D b = tn.getBoundsRef();
		g2.setColor(fill != null ? fill : Color.WHITE);
		g2.fill(b);
		double[] rows = tn.getRowHeights();
		double[] columns = tn.getColumnWidths();
		double rowSum = sum(rows);
		double columnSum = sum(columns);
		double y = b.getY();
		for (int r = 0; r < rows.length && rowSum > 0; r++)
		{
			double height = b.getHeight() * rows[r] / rowSum;
			double x = b.getX();
			for (int c = 0; c < columns.length && columnSum > 0; c++)
			{
				double width = b.getWidth() * columns[c] / columnSum;
				Rectangle2D cell = new Rectangle2D.Double(x, y, width, height);
				Map<String, String> cellProps = tn.getCellProperties(r, c);
				Color cellFill = ColorMgr.Instance().parse(cellProps.get("NODE.FILLCOLOR"), null);
				if (cellFill != null)
				{
					g2.setColor(cellFill);
					g2.fill(cell);
				}
				g2.setColor(Color.BLACK);
				g2.draw(cell);
				Properties p = new Properties();
				p.putAll(cellProps);
				drawText(g2, cellProps.get("RTF_TEXT"), cell, p);
				x += width;
			}
			y += height;
		}
		g2.setColor(Color.BLACK);
		g2.draw(b);
	}

	private static double sum(double[] values)
	{
		double sum = 0;
		for (double v : values)
		{
			sum += v;
		}
		return sum;
	}

	private String getPlainText(String rtf)
	{
		if (rtf == null || rtf.length() < 1)
		{
			return null;
		}
		String text = plainTexts.get(rtf);
		if (text == null)
		{
			text = Node_Util.getNodeTextAsPlainText(rtf, true, "", "");
			plainTexts.put(rtf, text);
		}
		return text;
	}

	/**
	 * The font and colour of the start of a text, as the font panel shows them: its own in an RTF
	 * text, else those of the font definition (RTFEDEF, the default's without one).
	 */
	private Object[] getTextStyle(String rtf, String definition)
	{
		String key = rtf + "\n" + definition;
		Object[] style = textStyles.get(key);
		if (style == null)
		{
			// the exports draw in threads of their own
			synchronized (GraphPane.class)
			{
				if (fontReader == null)
				{
					fontReader = new RtfEditorPane();
				}
				fontReader.loadText(rtf, true, true);
				fontReader.setRtfDefinition(definition);
				int fontStyle = (fontReader.isBold() ? Font.BOLD : 0) | (fontReader.isItalic() ? Font.ITALIC : 0);
				style = new Object[] {new Font(fontReader.getFontName(), fontStyle, fontReader.getFontSize()), fontReader.getFontColor()};
			}
			textStyles.put(key, style);
		}
		return style;
	}

	/**
	 * Writes the text (RTF or plain) into the box in its font and colour, wrapped at its width and
	 * cut at its sides, aligned by NODE.H_TEXTALIGNMENT and NODE.V_TEXTALIGNMENT (centred without
	 * them), from bottom to top with NODE.TEXT.VERT.
	 */
	private void drawText(Graphics2D g2, String rtf, Rectangle2D box, Properties props)
	{
		String text = getPlainText(rtf);
		if (text == null || text.trim().length() < 1)
		{
			return;
		}
		int hAlign = NodeTextAlignment.getIndex(props.getProperty("NODE.H_TEXTALIGNMENT"), NodeTextAlignment.CENTER);
		int vAlign = NodeTextAlignment.getIndex(props.getProperty("NODE.V_TEXTALIGNMENT"), NodeTextAlignment.MIDDLE);
		boolean vertical = props.getProperty("NODE.TEXT.VERT", "").trim().toUpperCase().startsWith("T");
		Graphics2D g = (Graphics2D)g2.create();
		g.clip(box);
		g.translate(box.getX(), box.getY());
		double width = box.getWidth();
		double height = box.getHeight();
		if (vertical)
		{
			g.translate(0, height);
			g.rotate(-Math.PI / 2);
			width = box.getHeight();
			height = box.getWidth();
		}
		Object[] style = getTextStyle(rtf, props.getProperty("RTFEDEF"));
		g.setFont((Font)style[0]);
		g.setColor((Color)style[1]);
		FontMetrics fm = g.getFontMetrics();
		List<String> lines = wrap(text, fm, width - 2 * TEXT_PAD);
		double textHeight = lines.size() * fm.getHeight();
		double y = vAlign == NodeTextAlignment.TOP ? TEXT_PAD
			: vAlign == NodeTextAlignment.BOTTOM ? height - TEXT_PAD - textHeight : (height - textHeight) / 2;
		for (String line : lines)
		{
			int lineWidth = fm.stringWidth(line);
			double x = hAlign == NodeTextAlignment.LEFT ? TEXT_PAD
				: hAlign == NodeTextAlignment.RIGHT ? width - TEXT_PAD - lineWidth : (width - lineWidth) / 2;
			g.drawString(line, (float)x, (float)(y + fm.getAscent()));
			y += fm.getHeight();
		}
		g.dispose();
	}

	/**
	 * The lines of the text: its own lines, broken between words where they are wider than width.
	 */
	static List<String> wrap(String text, FontMetrics fm, double width)
	{
		List<String> lines = new ArrayList<String>();
		for (String paragraph : text.split("\\r?\\n"))
		{
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" "))
			{
				if (line.length() > 0 && fm.stringWidth(line + " " + word) > width)
				{
					lines.add(line.toString());
					line.setLength(0);
				}
				line.append(line.length() > 0 ? " " : "").append(word);
			}
			lines.add(line.toString());
		}
		return lines;
	}

	private void drawEdge(Graphics2D g2, ZigZag_Edge edge)
	{
		List<Point2D> route = getRoute(edge);
		if (route == null)
		{
			return;
		}
		Path2D path = new Path2D.Double();
		path.moveTo(route.get(0).getX(), route.get(0).getY());
		for (int i = 1; i < route.size(); i++)
		{
			path.lineTo(route.get(i).getX(), route.get(i).getY());
		}
		g2.setColor(Color.BLACK);
		g2.draw(path);
		Point2D end = route.get(route.size() - 1);
		if (edge.getEndArrowHead() == ArrowHead_Style.BLACK_TRIANGLE)
		{
			Point2D from = route.get(route.size() - 2);
			double angle = Math.atan2(end.getY() - from.getY(), end.getX() - from.getX());
			Path2D head = new Path2D.Double();
			head.moveTo(end.getX(), end.getY());
			head.lineTo(end.getX() - 10 * Math.cos(angle) + 4 * Math.sin(angle), end.getY() - 10 * Math.sin(angle) - 4 * Math.cos(angle));
			head.lineTo(end.getX() - 10 * Math.cos(angle) - 4 * Math.sin(angle), end.getY() - 10 * Math.sin(angle) + 4 * Math.cos(angle));
			head.closePath();
			g2.fill(head);
		}
		// the labels stand beside the middle segment
		double x = (route.get(1).getX() + route.get(2).getX()) / 2 + 3;
		double y = (route.get(1).getY() + route.get(2).getY()) / 2 - 3;
		g2.setFont(LABEL_FONT);
		for (String label : edge.getLabels())
		{
			if (label != null && label.trim().length() > 0)
			{
				g2.drawString(label.trim(), (float)x, (float)y);
				y += g2.getFontMetrics().getHeight();
			}
		}
	}

	/**
	 * The four corners of the edge's path: from the side of the start node to the side of the end
	 * node, first along the axis in which they lie further apart, across in the middle, and along
	 * it again. Edges meet point nodes at their centre. Null without both nodes.
	 */
	static List<Point2D> getRoute(ZigZag_Edge edge)
	{
		if (edge.getStart() == null || edge.getEnd() == null)
		{
			return null;
		}
		Rectangle2D sb = edge.getStart().getBoundsRef();
		Rectangle2D eb = edge.getEnd().getBoundsRef();
		double sx = sb.getCenterX();
		double sy = sb.getCenterY();
		double ex = eb.getCenterX();
		double ey = eb.getCenterY();
		List<Point2D> route = new ArrayList<Point2D>();
		route.add(new Point2D.Double(sx, sy));
		if (Math.abs(ex - sx) >= Math.abs(ey - sy))
		{
			route.add(new Point2D.Double((sx + ex) / 2, sy));
			route.add(new Point2D.Double((sx + ex) / 2, ey));
		}
		else
		{
			route.add(new Point2D.Double(sx, (sy + ey) / 2));
			route.add(new Point2D.Double(ex, (sy + ey) / 2));
		}
		route.add(new Point2D.Double(ex, ey));
		if (!edge.getStart().is_Point_Node())
		{
			route.set(0, toSide(route.get(0), route.get(1), sb));
		}
		if (!edge.getEnd().is_Point_Node())
		{
			route.set(3, toSide(route.get(3), route.get(2), eb));
		}
		return route;
	}

	/**
	 * The point where the line from the centre toward the next corner leaves the bounds.
	 */
	private static Point2D toSide(Point2D centre, Point2D toward, Rectangle2D b)
	{
		double x = centre.getX();
		double y = centre.getY();
		if (toward.getX() != x)
		{
			x = toward.getX() > x ? b.getMaxX() : b.getMinX();
		}
		else if (toward.getY() != y)
		{
			y = toward.getY() > y ? b.getMaxY() : b.getMinY();
		}
		return new Point2D.Double(x, y);
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		if (graph == null)
		{
			return null;
		}
		Point2D p = toGraph(e.getPoint());
		Node node = getNodeAt(p);
		if (node != null)
		{
			return EditUtil.getNodeTooltip(graph, node);
		}
		if (!rollenDisabled && EditUtil.tooltipsEnabled && isRollenShown())
		{
			return graph.findSwimlaneRolleText(p, true);
		}
		return null;
	}

	//**************************************************************************************
	//*** editing by the mouse

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (graph == null || !isEditable() || !SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}
		requestFocusInWindow();
		Point2D p = toGraph(e.getPoint());
		dragStart = p;
		dragAction = DRAG_NONE;
		dragMoved = false;
		nodeReshaped = false;
		Node hit = getNodeAt(p);
		GraphToolBar toolBar = GraphToolBar.getToolBar();
		if (toolBar != null && toolBar.paintEdges)
		{
			if (hit != null)
			{
				dragAction = DRAG_EDGE;
				dragNode = hit;
				dragPoint = p;
			}
			return;
		}
		Node prototype = toolBar != null ? toolBar.getSelectedPrototype() : null;
		if (prototype != null)
		{
			toolBar.clearSelection();
			addNode(prototype, p);
			return;
		}
		for (Node node : selection)
		{
			int action = Grabber.find(node.getBoundsRef(), p, zoom);
			if (action != 0)
			{
				dragAction = action;
				dragNode = node;
				dragOrigBounds = (Rectangle2D)node.getBoundsRef().clone();
				keepAspectRatio = e.isShiftDown();
				return;
			}
		}
		if (hit == null)
		{
			clearSelection();
			return;
		}
		if (e.isShiftDown() || e.isControlDown())
		{
			if (!selection.remove(hit))
			{
				selection.add(hit);
			}
		}
		else if (!selection.contains(hit))
		{
			selection.clear();
			selection.add(hit);
		}
		dragAction = DRAG_MOVE;
		moveOrigBounds.clear();
		for (Node node : selection)
		{
			moveOrigBounds.put(node, (Rectangle2D)node.getBoundsRef().clone());
		}
		repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (dragAction == DRAG_NONE)
		{
			return;
		}
		Point2D p = toGraph(e.getPoint());
		if (dragAction == DRAG_EDGE)
		{
			dragPoint = p;
		}
		else if (dragAction == DRAG_MOVE)
		{
			double[] d = GridMgr.Instance().snapToGrid(p.getX() - dragStart.getX(), p.getY() - dragStart.getY());
			// no node is moved left of or above 0
			for (Rectangle2D b : moveOrigBounds.values())
			{
				d[0] = Math.max(d[0], -Math.max(0, b.getX()));
				d[1] = Math.max(d[1], -Math.max(0, b.getY()));
			}
			for (Map.Entry<Node, Rectangle2D> entry : moveOrigBounds.entrySet())
			{
				Rectangle2D b = entry.getValue();
				entry.getKey().reshape(b.getX() + d[0], b.getY() + d[1], b.getWidth(), b.getHeight());
			}
			dragMoved = d[0] != 0 || d[1] != 0;
		}
		else
		{
			GraphViewUtil.reshapeNode(this, dragNode, p.getX(), p.getY(), dragOrigBounds, dragAction, false);
		}
		scrollRectToVisible(new Rectangle(e.getX(), e.getY(), 1, 1));
		revalidate();
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (dragAction == DRAG_EDGE)
		{
			Node target = getNodeAt(toGraph(e.getPoint()));
			if (target != null && target != dragNode)
			{
				ZigZag_Edge edge = new ZigZag_Edge();
				edge.setEndArrowHead(ArrowHead_Style.BLACK_TRIANGLE);
				edge.setStart(dragNode);
				edge.setEnd(target);
				graph.getEdges().add(edge);
				graph.updateGraph();
				graphChanged();
			}
		}
		else if ((dragAction == DRAG_MOVE && dragMoved) || (dragAction > 0 && nodeReshaped))
		{
			graphChanged();
		}
		dragAction = DRAG_NONE;
		dragNode = null;
		repaint();
	}

	/**
	 * Puts a copy of the prototype down with its centre at the point (on the grid) and selects it.
	 * An off-page node (RectDown) first asks for the page it refers to.
	 */
	private void addNode(Node prototype, Point2D p)
	{
		Node node = (Node)prototype.clone();
		if (Node_Util.is_RectDown_Node(node))
		{
			linkPage(node);
		}
		Rectangle2D b = node.getBoundsRef();
		double x = Math.max(0, Grid.snap(p.getX() - b.getWidth() / 2));
		double y = Math.max(0, Grid.snap(p.getY() - b.getHeight() / 2));
		graph.addNode(node, new Point2D.Double(x, y));
		selection.clear();
		selection.add(node);
		graphChanged();
	}

	/**
	 * The page-reference wizard (NodeWizardDialog): the chosen process or chain becomes the node's
	 * reference (NODE.VPROZESS "P:" or "PK:" and its path), and its path, or the text typed
	 * instead, the node's text. Cancel leaves the node without them.
	 */
	private void linkPage(Node node)
	{
		Window owner = SwingUtilities.getWindowAncestor(this);
		NodeWizardDialog wizard = new NodeWizardDialog(owner instanceof JFrame ? (JFrame)owner : null, true, true);
		wizard.setSize(420, 420);
		wizard.setLocationRelativeTo(owner);
		wizard.setVisible(true);
		ProjectChangeMgr.Instance().unregisterProjectChangeListener(wizard);
		wizard.dispose();
		Map<?, ?> result = wizard.isCancelled() ? null : (Map<?, ?>)wizard.getResult();
		String type = MapUtil.evalTo_String(result, "TYPE", null);
		String path = MapUtil.evalTo_String(result, "PATH", null);
		if (path != null && ("P".equals(type) || "PK".equals(type)))
		{
			String text = MapUtil.evalTo_boolean(result, "PATH_IS_TEXT", true) ? path : MapUtil.evalTo_String(result, "TEXT", "");
			node.getNodeProps().setProperty("NODE.VPROZESS", type + ":" + path);
			node.getNodeProps().setProperty("NODE.TEXT", Node_Util.updateDisplayText(node, text, null, text));
		}
	}

	/**
	 * The cursor tells what a press would do: resize at a grabber, put down or connect in the
	 * toolbar's modes.
	 */
	@Override
	public void mouseMoved(MouseEvent e)
	{
		int cursor = Cursor.DEFAULT_CURSOR;
		if (graph != null && isEditable())
		{
			GraphToolBar toolBar = GraphToolBar.getToolBar();
			Point2D p = toGraph(e.getPoint());
			if (toolBar != null && (toolBar.paintEdges || toolBar.getSelectedPrototype() != null))
			{
				cursor = Cursor.CROSSHAIR_CURSOR;
			}
			for (Node node : selection)
			{
				int action = Grabber.find(node.getBoundsRef(), p, zoom);
				if (action != 0)
				{
					final int[] cursors = {Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR,
						Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
						Cursor.W_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR};
					cursor = cursors[action - Grabber.RESHAPE_N];
				}
			}
		}
		setCursor(Cursor.getPredefinedCursor(cursor));
	}

	/**
	 * Ctrl and the wheel zoom (where zoom is enabled); else the wheel scrolls the scroll pane.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if (zoomEnabled && e.isControlDown())
		{
			applyZoom(e.getWheelRotation() < 0 ? zoom * Math.sqrt(2) : zoom / Math.sqrt(2));
			return;
		}
		JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
		if (sp != null)
		{
			sp.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, sp));
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// a double click opens the node dialog (the graph's properties beside the nodes)
		if (graph != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
			&& selrotia.diag.graphedit.GraphEditor.edit(this, getNodeAt(toGraph(e.getPoint()))))
		{
			graphChanged();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}
}
