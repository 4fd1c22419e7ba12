package selrotia.xmlio;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;

/**
 * Reads the properties of a process or process model (see GraphParser), from its file through the
 * graph cache or from a graph at hand.
 */
public class ParseGraphXML extends GraphParser
{
	public boolean parseFile(String path, boolean withNodes)
	{
		return parseGraph(GraphExportUtil.Instance().importGraph(path, true), withNodes);
	}

	/**
	 * Takes the properties of the graph and, withNodes, of its real nodes; false for no graph.
	 */
	public boolean parseGraph(Graph g, boolean withNodes)
	{
		graph = g instanceof Abstract_Graph ? (Abstract_Graph)g : null;
		List<Properties> rows = new ArrayList<Properties>();
		if (g != null)
		{
			rows.add(g.getGraphProps());
			for (Node node : withNodes ? g.getNodes() : new ArrayList<Node>())
			{
				if (node.isRealNode())
				{
					rows.add(node.getNodeProps());
				}
			}
		}
		collect(rows);
		return g != null;
	}
}
