package selrotia.diag.graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import selrotia.diag.GraphPane;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Image_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.diag.node.Point_Node;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.xmlio.AbstractXMLObjIO;

import static selrotia.xmlio.AbstractXMLObjIO.addElement;
import static selrotia.xmlio.AbstractXMLObjIO.children;
import static selrotia.xmlio.AbstractXMLObjIO.readProps;
import static selrotia.xmlio.AbstractXMLObjIO.writeProps;

/**
 * Reads and writes the graph files (.eyt of processes and process models, root element "graph")
 * and keeps the graphs read until their file changes or the cache is cleared. The graph's
 * properties are followed by its nodes in drawing order (kind, bounds, properties) and its edges
 * (start and end as node positions, arrow head, labels, properties); a connector point names the
 * position of its edge.
 */
public class GraphExportUtil
{
	private static GraphExportUtil instance;

	/** The graphs read, by canonical path: {stamp of the file, graph or NullGraph for a failure}. */
	private final Map<String, Object[]> fileCache = new HashMap<String, Object[]>();

	private boolean updateXmlAuthor = true;

	public static synchronized GraphExportUtil Instance()
	{
		if (instance == null)
		{
			instance = new GraphExportUtil();
		}
		return instance;
	}

	/**
	 * The graph of the file, null when it cannot be read or is no graph file. With cache, the
	 * graph read before is given again (the same object) while the file is unchanged.
	 */
	public Graph importGraph(String path, boolean cache)
	{
		if (path == null || path.length() < 1)
		{
			return null;
		}
		File file = new File(path);
		String key = AbstractXMLObjIO.canonicalPath(file);
		String stamp = AbstractXMLObjIO.fileStamp(file);
		synchronized (fileCache)
		{
			Object[] entry = cache ? fileCache.get(key) : null;
			if (entry != null && entry[0].equals(stamp))
			{
				return entry[1] instanceof NullGraph ? null : (Graph)entry[1];
			}
		}
		Graph graph = null;
		try (InputStream in = new FileInputStream(file))
		{
			graph = readGraph(in);
		}
		catch (Exception e)
		{
			System.out.println("GraphExportUtil.importGraph: cannot read " + path + ": " + e);
		}
		if (cache)
		{
			synchronized (fileCache)
			{
				fileCache.put(key, new Object[] {stamp, graph != null ? graph : new NullGraph()});
			}
		}
		return graph;
	}

	/**
	 * Writes the graph to the file; false when it cannot be written. The author is the user,
	 * or the file's former one while author updates are off. mode (0) writes alike.
	 */
	public boolean exportGraph(Graph graph, String path, int mode)
	{
		if (graph == null || path == null || path.length() < 1)
		{
			return false;
		}
		try
		{
			String author = updateXmlAuthor ? System.getProperty("user.name", "") : readAuthor(path);
			AbstractXMLObjIO.writeFile(writeGraph(graph, author), path);
			clearFileCache(path);
			return true;
		}
		catch (Exception e)
		{
			System.out.println("GraphExportUtil.exportGraph: cannot write " + path + ": " + e);
			return false;
		}
	}

	/**
	 * The size of the last picture exportGraphImage wrote and the position of the graph's point
	 * (0, 0) in it (right of the roles, below the title): the graph is drawn in graph units, as
	 * the image maps of the web export take it.
	 */
	public static int EXPORT_WIDTH;
	public static int EXPORT_HEIGHT;
	public static int EXPORT_XOFF;
	public static int EXPORT_YOFF;

	/**
	 * Writes a picture of the graph, its roles on the left and the title (when given) above, in the
	 * format fmt ("png", "jpg", "gif", "bmp"); false when it cannot be written.
	 *
	 * @param background null: white
	 * @param scale null: 1
	 */
	public boolean exportGraphImage(Graph graph, String path, String fmt, Color background, Double scale, String title,
			int mode)
	{
		if (graph == null || path == null)
		{
			return false;
		}
		JFrame frame = new JFrame();
		try
		{
			GraphPane pane = new GraphPane();
			pane.setGraph(graph, true);
			JPanel holder = new JPanel(new BorderLayout());
			holder.setBackground(background != null ? background : Color.WHITE);
			holder.add(pane, BorderLayout.CENTER);
			holder.add(new Rollen_RowHeader(pane), BorderLayout.WEST);
			if (title != null && title.length() > 0)
			{
				holder.add(new JLabel(title), BorderLayout.NORTH);
			}
			frame.getContentPane().add(holder);
			frame.pack();
			double s = scale != null ? scale : 1;
			int dx = (int)Math.round(pane.getOriginX());
			int dy = (int)Math.round(pane.getOriginY());
			EXPORT_WIDTH = (int)Math.ceil((holder.getWidth() + dx) * s);
			EXPORT_HEIGHT = (int)Math.ceil((holder.getHeight() + dy) * s);
			EXPORT_XOFF = (int)(pane.getX() * s);
			EXPORT_YOFF = (int)(pane.getY() * s);
			BufferedImage img = new BufferedImage(Math.max(1, EXPORT_WIDTH), Math.max(1, EXPORT_HEIGHT), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.scale(s, s);
			g.setColor(holder.getBackground());
			g.fillRect(0, 0, holder.getWidth() + dx, holder.getHeight() + dy);
			// the pane shows the graph from the top-left node on: it is moved by that corner
			for (Component c : holder.getComponents())
			{
				int cx = c == pane ? dx : 0;
				int cy = c instanceof JLabel ? 0 : dy;
				Graphics2D cg = (Graphics2D)g.create(c.getX() + cx, c.getY() + cy, c.getWidth(), c.getHeight());
				c.print(cg);
				cg.dispose();
			}
			g.dispose();
			return ImageIO.write(img, fmt, new File(path));
		}
		catch (Exception e)
		{
			System.out.println("GraphExportUtil.exportGraphImage: cannot write " + path + ": " + e);
			return false;
		}
		finally
		{
			frame.dispose();
		}
	}

	public void clearFileCache()
	{
		synchronized (fileCache)
		{
			fileCache.clear();
		}
	}

	public void clearFileCache(String path)
	{
		if (path != null)
		{
			synchronized (fileCache)
			{
				fileCache.remove(AbstractXMLObjIO.canonicalPath(new File(path)));
			}
		}
	}

	/**
	 * Whether written graphs get the user as author; switched off around saves that are not the
	 * user's own edits.
	 */
	public void setUpdateXmlAuthor(boolean update)
	{
		updateXmlAuthor = update;
	}

	/**
	 * The pane's graph in file form, for an undo snapshot; null when it has none. The callers
	 * hand in null for nodes and edges and a mode of 1: the whole graph is taken.
	 */
	public byte[] exportToByteArray(GraphPane pane, Object nodes, Object edges, int mode)
	{
		try
		{
			return pane != null && pane.getGraph() != null ? AbstractXMLObjIO.toBytes(writeGraph(pane.getGraph(), "")) : null;
		}
		catch (Exception e)
		{
			System.out.println("GraphExportUtil.exportToByteArray: " + e);
			return null;
		}
	}

	/**
	 * Gives the pane the graph of a snapshot; false when the bytes hold none. The callers hand in
	 * null as options.
	 */
	public boolean importFromByteArray(GraphPane pane, byte[] data, Object options)
	{
		try
		{
			pane.setGraph(readGraph(new ByteArrayInputStream(data)), false);
			return true;
		}
		catch (Exception e)
		{
			System.out.println("GraphExportUtil.importFromByteArray: " + e);
			return false;
		}
	}

	/**
	 * Drops the entries that are not written (key or value no string) from the properties of the
	 * graph, its nodes and its edges, so the graph matches its snapshot.
	 */
	public void clearTempProperties(Graph graph)
	{
		if (graph == null)
		{
			return;
		}
		removeTemp(graph.getGraphProps());
		for (Node node : graph.getNodes())
		{
			removeTemp(node.getNodeProps());
		}
		for (Edge edge : graph.getEdges())
		{
			removeTemp(edge.getEdgeProps());
		}
	}

	private static void removeTemp(Properties props)
	{
		props.entrySet().removeIf(e -> !(e.getKey() instanceof String) || !(e.getValue() instanceof String));
	}

	/**
	 * The author of an .eyt file (the author attribute of its root element), "" when it can't be read.
	 */
	public static String readAuthor(String path)
	{
		try (InputStream in = new FileInputStream(path))
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(in).getDocumentElement().getAttribute("author");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private static Element writeGraph(Graph graph, String author) throws Exception
	{
		Element root = AbstractXMLObjIO.newDocument("graph", author);
		writeProps(root, graph.getGraphProps());
		Map<Object, Integer> nodeIndex = new IdentityHashMap<Object, Integer>();
		Map<Object, Integer> edgeIndex = new IdentityHashMap<Object, Integer>();
		for (Node node : graph.getNodes())
		{
			nodeIndex.put(node, nodeIndex.size());
		}
		for (Edge edge : graph.getEdges())
		{
			edgeIndex.put(edge, edgeIndex.size());
		}
		for (Node node : graph.getNodes())
		{
			Element e = addElement(root, "node", null);
			if (node instanceof ConnectorPoint_Node)
			{
				e.setAttribute("kind", "connector");
				setIndex(e, "edge", edgeIndex.get(((ConnectorPoint_Node)node).m_ownerEdge));
			}
			else if (node.is_Point_Node())
			{
				e.setAttribute("kind", "point");
			}
			Rectangle2D b = node.getBoundsRef();
			e.setAttribute("x", number(b.getX()));
			e.setAttribute("y", number(b.getY()));
			e.setAttribute("w", number(b.getWidth()));
			e.setAttribute("h", number(b.getHeight()));
			writeProps(e, node.getNodeProps());
		}
		for (Edge edge : graph.getEdges())
		{
			Element e = addElement(root, "edge", null);
			if (edge instanceof ZigZag_Edge)
			{
				ZigZag_Edge z = (ZigZag_Edge)edge;
				setIndex(e, "start", nodeIndex.get(z.getStart()));
				setIndex(e, "end", nodeIndex.get(z.getEnd()));
				if (z.getEndArrowHead() != null)
				{
					e.setAttribute("arrow", z.getEndArrowHead().name());
				}
				for (String label : z.getLabels())
				{
					addElement(e, "label", label != null ? label : "");
				}
			}
			writeProps(e, edge.getEdgeProps());
		}
		return root;
	}

	private static void setIndex(Element e, String name, Integer index)
	{
		if (index != null)
		{
			e.setAttribute(name, index.toString());
		}
	}

	private static String number(double value)
	{
		return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long)value) : String.valueOf(value);
	}

	private static Graph readGraph(InputStream in) throws Exception
	{
		Element root = AbstractXMLObjIO.readRoot(in, "graph");
		Diagram_Graph graph = new Diagram_Graph();
		readProps(root, graph.getGraphProps());
		List<Node> nodes = new ArrayList<Node>();
		Map<ConnectorPoint_Node, String> owners = new HashMap<ConnectorPoint_Node, String>();
		for (Element e : children(root, "node"))
		{
			Properties props = new Properties();
			readProps(e, props);
			Node node = createNode(e.getAttribute("kind"), props.getProperty("NODE.CTYPE"));
			node.setNodeProps(props);
			node.reshape(Double.parseDouble(e.getAttribute("x")), Double.parseDouble(e.getAttribute("y")),
				Double.parseDouble(e.getAttribute("w")), Double.parseDouble(e.getAttribute("h")));
			if (node instanceof ConnectorPoint_Node && e.hasAttribute("edge"))
			{
				owners.put((ConnectorPoint_Node)node, e.getAttribute("edge"));
			}
			nodes.add(node);
		}
		List<ZigZag_Edge> edges = new ArrayList<ZigZag_Edge>();
		for (Element e : children(root, "edge"))
		{
			ZigZag_Edge edge = new ZigZag_Edge();
			edge.setStart(e.hasAttribute("start") ? nodes.get(Integer.parseInt(e.getAttribute("start"))) : null);
			edge.setEnd(e.hasAttribute("end") ? nodes.get(Integer.parseInt(e.getAttribute("end"))) : null);
			if (e.hasAttribute("arrow"))
			{
				edge.setEndArrowHead(ArrowHead_Style.valueOf(e.getAttribute("arrow")));
			}
			for (Element label : children(e, "label"))
			{
				edge.getLabels().add(label.getTextContent());
			}
			readProps(e, edge.getEdgeProps());
			edges.add(edge);
		}
		for (Map.Entry<ConnectorPoint_Node, String> owner : owners.entrySet())
		{
			owner.getKey().m_ownerEdge = edges.get(Integer.parseInt(owner.getValue()));
		}
		graph.getNodes().addAll(nodes);
		graph.getEdges().addAll(edges);
		graph.updateFromGraphProps();
		for (Node node : nodes)
		{
			node.updateFromNodeProps();
		}
		return graph;
	}

	/**
	 * A node of the kind (point, connector) or, for the others, of the class of its NODE.CTYPE.
	 */
	private static Node createNode(String kind, String cType)
	{
		if ("connector".equals(kind))
		{
			return new ConnectorPoint_Node();
		}
		if ("point".equals(kind))
		{
			return new Point_Node();
		}
		switch (Node_Util.convertNodeCType(cType))
		{
			case Node_Util.Table_Node_CType:
				return new Table_Node();
			case Node_Util.Text_Node_CType:
				return new Text_Node();
			case Node_Util.Image_Node_CType:
				return new Image_Node();
			default:
				return new Basic_Node();
		}
	}
}
