package selrotia.diag.analyze;

import java.util.ArrayDeque;
import java.util.Deque;

import selrotia.diag.node.Node;

/**
 * The branch nodes of a walk through a graph whose further branches are still open, last first.
 */
public class TraversalState
{
	private final Deque<Node> branches = new ArrayDeque<Node>();

	public void reset()
	{
		branches.clear();
	}

	public void pushBranch(Node node)
	{
		branches.push(node);
	}

	/**
	 * The branch node that the walk goes back to, or null when none is open.
	 */
	public Object popBranch()
	{
		return branches.poll();
	}
}
