package selrotia.cfg_search_and_replace;

/**
 * The hidden root of the result tree; its children are the FileNodes.
 */
class RootNode extends ResultNode
{
	RootNode()
	{
		super("");
	}
}
