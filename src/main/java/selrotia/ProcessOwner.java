package selrotia;

import java.util.Properties;

import selrotia.diag.graph.Graph;

/**
 * The process owner of a graph or of its properties, as ProcessOwnerResolver resolves it.
 */
public final class ProcessOwner
{
	private ProcessOwner()
	{
	}

	public static ProcessOwnerInfo fromGraph(Graph graph, String absoluteFilePath, boolean allowLastModified, String noLastModifiedText)
	{
		return ProcessOwnerResolver.resolve(graph, absoluteFilePath, allowLastModified, noLastModifiedText);
	}

	public static ProcessOwnerInfo fromProperties(Properties props, String absoluteFilePath, boolean allowLastModified, String noLastModifiedText)
	{
		return ProcessOwnerResolver.resolve(props, absoluteFilePath, allowLastModified, noLastModifiedText);
	}
}
