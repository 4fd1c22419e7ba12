package selrotia.diag.graph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import ts.util.ptypes.IntList;

import selrotia.diag.edge.Edge;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;

/**
 * The graph model: nodes, edges, graph properties and the swimlanes. The swimlanes are the roles
 * of GRAPH.ROLLE ("|" separated, GRAPH.ROLLE.ID holds one "1"/"0" id flag per role), shown when
 * GRAPH.SWIMLANES is true, one row per role from y = 0 down, with the heights of
 * GRAPH.SWIMLANES.HEIGHTS ("|" separated, DEFAULT_ROW_HEIGHT where missing).
 */
public abstract class Abstract_Graph implements Graph
{
	public static final int DEFAULT_ROW_HEIGHT = 100;

	/** Whether node numbers (NODE.NUM) are drawn; a user setting shared by all graphs. */
	private static boolean drawNodeNum = false;

	private final List<Node> nodes = new ArrayList<Node>();
	private final List<Edge> edges = new ArrayList<Edge>();
	private final Properties graphProps = new Properties();

	private final List<String> rolleList = new ArrayList<String>();
	private final List<Boolean> rolleIdList = new ArrayList<Boolean>();
	private IntList rowHeightList = new IntList();
	private boolean rollenEnabled = false;

	private boolean drawPointNode = true;

	public static boolean isDrawNodeNum()
	{
		return drawNodeNum;
	}

	public static void setDrawNodeNum(boolean draw)
	{
		drawNodeNum = draw;
	}

	public Collection<Node> getNodes()
	{
		return nodes;
	}

	public Collection<Edge> getEdges()
	{
		return edges;
	}

	public Properties getGraphProps()
	{
		return graphProps;
	}

	public Rectangle2D getBounds(Rectangle2D rv, int boundsType)
	{
		Rectangle2D result = null;
		for (Node node : nodes)
		{
			Rectangle2D b = node.getBoundsRef();
			if (result == null)
			{
				result = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
			}
			else
			{
				result.add(b);
			}
		}
		if (result == null)
		{
			result = new Rectangle2D.Double();
		}
		if (rv == null)
		{
			return result;
		}
		rv.setRect(result);
		return rv;
	}

	/**
	 * The roles in swimlane order (a live list, rebuilt by updateFromGraphProps).
	 */
	public List<String> getRolleList()
	{
		return rolleList;
	}

	/**
	 * Per role, whether its text is an id.
	 */
	public List<Boolean> getRolleIdList()
	{
		return rolleIdList;
	}

	/**
	 * Per role, the height of its swimlane.
	 */
	public IntList getRowHeightList()
	{
		return rowHeightList;
	}

	public boolean isRollenEnabled()
	{
		return rollenEnabled;
	}

	public String findSwimlaneRolleText(Point2D point, boolean strip_header)
	{
		if (point == null || !rollenEnabled)
		{
			return null;
		}
		double top = 0;
		for (int i = 0; i < rolleList.size(); i++)
		{
			double bottom = top + rowHeightList.get(i);
			if (point.getY() >= top && point.getY() < bottom)
			{
				String text = rolleList.get(i);
				return strip_header ? text.replaceAll("\\s*[\\r\\n]+\\s*", " ").trim() : text;
			}
			top = bottom;
		}
		return null;
	}

	public void updateFromGraphProps()
	{
		rolleList.clear();
		rolleIdList.clear();
		rowHeightList = new IntList();
		String roles = graphProps.getProperty("GRAPH.ROLLE", "");
		String ids = graphProps.getProperty("GRAPH.ROLLE.ID", "");
		String[] heights = graphProps.getProperty("GRAPH.SWIMLANES.HEIGHTS", "").split("\\|");
		if (roles.trim().length() > 0)
		{
			String[] names = roles.split("\\|");
			for (int i = 0; i < names.length; i++)
			{
				rolleList.add(names[i].trim());
				rolleIdList.add(Boolean.valueOf(i < ids.length() && ids.charAt(i) == '1'));
				int height = DEFAULT_ROW_HEIGHT;
				if (i < heights.length && heights[i].trim().matches("\\d+"))
				{
					height = Integer.parseInt(heights[i].trim());
				}
				rowHeightList.add(height);
			}
		}
		String enabled = graphProps.getProperty("GRAPH.SWIMLANES", "").trim().toUpperCase();
		rollenEnabled = enabled.startsWith("T") || enabled.equals("1");
	}

	public void updateGraph()
	{
		for (Node node : nodes)
		{
			node.updateFromNodeProps();
		}
		updateNodeEdgeIds();
	}

	public void addNode(Node node, Point2D at)
	{
		if (node == null)
		{
			return;
		}
		if (at != null)
		{
			Rectangle2D b = node.getBoundsRef();
			node.reshape(at.getX(), at.getY(), b.getWidth(), b.getHeight());
		}
		nodes.add(node);
		updateNodeEdgeIds();
	}

	/**
	 * Gives every node without a NODE.ID, or with the id of a node before it, the lowest free
	 * number as id; the same for the edges and EDGE.ID.
	 */
	public void updateNodeEdgeIds()
	{
		List<Properties> propsList = new ArrayList<Properties>();
		for (Node node : nodes)
		{
			propsList.add(node.getNodeProps());
		}
		giveIds(propsList, "NODE.ID");
		propsList.clear();
		for (Edge edge : edges)
		{
			propsList.add(edge.getEdgeProps());
		}
		giveIds(propsList, "EDGE.ID");
	}

	private static void giveIds(List<Properties> propsList, String key)
	{
		Set<String> used = new HashSet<String>();
		List<Properties> without = new ArrayList<Properties>();
		for (Properties props : propsList)
		{
			String id = props.getProperty(key, "").trim();
			if (id.length() < 1 || !used.add(id))
			{
				without.add(props);
			}
		}
		int next = 1;
		for (Properties props : without)
		{
			while (used.contains(String.valueOf(next)))
			{
				next++;
			}
			used.add(String.valueOf(next));
			props.setProperty(key, String.valueOf(next));
		}
	}

	/**
	 * NODE.ID to node, in node order; nodes without an id are left out.
	 */
	public Map<String, Node> getIdToNodeMap()
	{
		Map<String, Node> map = new LinkedHashMap<String, Node>();
		for (Node node : nodes)
		{
			String id = node.getNodeProps().getProperty("NODE.ID", "").trim();
			if (id.length() > 0 && !map.containsKey(id))
			{
				map.put(id, node);
			}
		}
		return map;
	}

	public Node findNodeForId(String id)
	{
		return id == null ? null : getIdToNodeMap().get(id.trim());
	}

	public void setDraw_Point_Node(boolean draw)
	{
		drawPointNode = draw;
	}

	public boolean isDraw_Point_Node()
	{
		return drawPointNode;
	}

	public boolean hasExtraGraphInfo()
	{
		for (String nodeName : Abstract_Node.NODE_PROP_INI_NAMES)
		{
			String value = graphProps.getProperty("GRAPH." + nodeName.substring("NODE.".length()), "");
			if (value.trim().length() > 0)
			{
				return true;
			}
		}
		return false;
	}
}
