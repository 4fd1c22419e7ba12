package selrotia.xmlio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import core.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.ProcessOwnerResolver;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
 * Reads the properties of a graph or text file for the analyses, as one map from each key of the
 * graph's and the nodes' properties to the list of its values (the graph first, then the nodes in
 * their order). Where a key has ids (key.ID), both lists hold one entry per graph or node that
 * has either, "" for the one it lacks, so the id flags stand at the index of their values.
 */
public abstract class GraphParser
{
	/** The graph read; null for a text. */
	public Abstract_Graph graph;

	protected final Map<String, List<String>> completeProps = new LinkedHashMap<String, List<String>>();

	/**
	 * Reads the file; false when it cannot be read. withNodes takes the nodes' properties in
	 * too.
	 */
	public abstract boolean parseFile(String path, boolean withNodes);

	public Map<String, List<String>> getCompleteGraphProps()
	{
		return completeProps;
	}

	/**
	 * Fills the map from the properties of the graph and its nodes, keys sorted.
	 */
	protected void collect(List<Properties> rows)
	{
		completeProps.clear();
		Set<String> keys = new TreeSet<String>();
		for (Properties row : rows)
		{
			keys.addAll(row.stringPropertyNames());
		}
		for (String key : keys)
		{
			if (key.endsWith(".ID") && keys.contains(key.substring(0, key.length() - 3)))
			{
				continue;
			}
			String idKey = key + ".ID";
			boolean hasIds = keys.contains(idKey);
			List<String> values = new ArrayList<String>();
			List<String> ids = new ArrayList<String>();
			for (Properties row : rows)
			{
				if (row.getProperty(key) != null || (hasIds && row.getProperty(idKey) != null))
				{
					values.add(row.getProperty(key, ""));
					ids.add(row.getProperty(idKey, ""));
				}
			}
			completeProps.put(key, values);
			if (hasIds)
			{
				completeProps.put(idKey, ids);
			}
		}
	}

	/**
	 * The process owner (GRAPH.PROZESSOWNER, its text when it is an id); def for none.
	 */
	public static String getGraphName(Map<?, ?> allProps, String def)
	{
		Properties p = new Properties();
		p.setProperty("GRAPH.PROZESSOWNER", first(allProps, "GRAPH.PROZESSOWNER"));
		p.setProperty("GRAPH.PROZESSOWNER.ID", first(allProps, "GRAPH.PROZESSOWNER.ID"));
		String name = ProcessOwnerResolver.resolve((Object)p, null, false, def).toDisplayText(false, false);
		return name.length() > 0 ? name : def;
	}

	/**
	 * The first line of the description (GRAPH.TEXT) as plain text; def for none.
	 */
	public static String getGraphComment(Map<?, ?> allProps, String def)
	{
		String text = StringUtil.trim(RTF_Util.toPlainText(first(allProps, "GRAPH.TEXT")));
		text = text != null ? text.split("[\\r\\n]", 2)[0].trim() : "";
		return text.length() > 0 ? text : def;
	}

	private static String first(Map<?, ?> allProps, String key)
	{
		Object list = allProps != null ? allProps.get(key) : null;
		return list instanceof List && !((List<?>)list).isEmpty() ? String.valueOf(((List<?>)list).get(0)) : "";
	}

	/**
	 * The texts of the nodes whose entries of the category (NODE.*) hold the text, as an id or as
	 * free text; null for none.
	 */
	public String getNodeLocation(Map<String, Node> nodes, String category, String text, boolean isId)
	{
		StringBuilder sb = new StringBuilder();
		for (Node node : findNodes(nodes, category, text, isId))
		{
			sb.append(sb.length() > 0 ? ", " : "").append(Node_Util.getNodeTextAsPlainText(node, true, "", "").trim());
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * The ids of the nodes that getNodeLocation names; null for none.
	 */
	public List<String> getNodeTags(Map<String, Node> nodes, String category, String text, boolean isId)
	{
		List<String> tags = new ArrayList<String>();
		for (Node node : findNodes(nodes, category, text, isId))
		{
			tags.add(Node_Util.getNodeId(node, ""));
		}
		return tags.isEmpty() ? null : tags;
	}

	private static List<Node> findNodes(Map<String, Node> nodes, String category, String text, boolean isId)
	{
		List<Node> found = new ArrayList<Node>();
		if (nodes == null || text == null || category == null || !category.startsWith("NODE."))
		{
			return found;
		}
		for (Node node : nodes.values())
		{
			Properties p = node.getNodeProps();
			String[] entries = StringUtil.split(p.getProperty(category), "|");
			IdProperty_Array ids = new IdProperty_Array(p.getProperty(category + ".ID"));
			for (int i = 0; i < entries.length; i++)
			{
				if (entries[i].trim().equals(text.trim()) && ids.isTextIdAt(i) == isId)
				{
					found.add(node);
					break;
				}
			}
		}
		return found;
	}
}
