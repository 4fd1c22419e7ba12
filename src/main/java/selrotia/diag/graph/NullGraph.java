package selrotia.diag.graph;

/**
 * The empty graph that stands for a graph file that could not be loaded, so a failed load can be
 * remembered and told apart from one not yet tried.
 */
public class NullGraph extends Abstract_Graph
{
}
