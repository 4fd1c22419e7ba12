package selrotia.searchresources;

/**
 * The level a search applies to: whole graph or single node.
 */
public enum ScopeType
{
	/** the graph scope. */
	GRAPH,
	/** the node scope. */
	NODE;
	
}
