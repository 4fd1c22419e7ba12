package selrotia.diag.graph;

/**
 * A graph together with the path of its file.
 */
public class GraphPath
{
	public Graph graph;
	public String path;

	/**
	 * Loads the graph of the path (through the file cache) into graph; null when it cannot be read.
	 */
	public Graph loadGraphFromFile()
	{
		graph = GraphExportUtil.Instance().importGraph(path, true);
		return graph;
	}
}
