package selrotia.barchart_in_table;

import java.util.ArrayList;
import java.util.List;

/**
 * Longest (or shortest) path between two slots of a graph given as slots and weighted arcs. Arcs
 * that close a loop, seen from the start slot, are left out, so loops of a process flow count once.
 */
class LongestPathSolver
{
	/** Sum of the arc costs along the path found by the last solve. */
	double distance;

	/** Slots of that path from the start to the end slot; null when there is none. */
	int[] path;

	private int slotCount;
	private List<List<EdgeEntry>> outgoing = new ArrayList<>();
	private List<Integer> order = new ArrayList<>();
	private int[] state;
	private int[] post;

	void init(NodeSlot[] slots, EdgeEntry[] arcs)
	{
		slotCount = slots != null ? slots.length : 0;
		outgoing.clear();
		for (int i = 0; i < slotCount; i++)
			outgoing.add(new ArrayList<EdgeEntry>());
		int n = arcs != null ? arcs.length : 0;
		for (int i = 0; i < n; i++)
		{
			EdgeEntry a = arcs[i];
			if (a != null && a.fromIndex >= 0 && a.fromIndex < slotCount && a.toIndex >= 0 && a.toIndex < slotCount)
				outgoing.get(a.fromIndex).add(a);
		}
	}

	/**
	 * Finds the path from slot start to slot end; mode 1 takes the longest, any other mode the
	 * shortest. False when end cannot be reached from start.
	 */
	boolean solve(int start, int end, int mode)
	{
		distance = 0;
		path = null;
		if (start < 0 || start >= slotCount || end < 0 || end >= slotCount)
			return false;

		// depth first from start; order lists the slots as they are done (post order)
		state = new int[slotCount];
		post = new int[slotCount];
		order.clear();
		visit(start);

		boolean longest = mode == 1;
		double[] dist = new double[slotCount];
		int[] pred = new int[slotCount];
		boolean[] reached = new boolean[slotCount];
		reached[start] = true;
		pred[start] = -1;
		for (int i = order.size() - 1; i >= 0; i--)
		{
			int u = order.get(i);
			if (!reached[u])
				continue;
			for (EdgeEntry a : outgoing.get(u))
			{
				int v = a.toIndex;
				if (isBackArc(u, v))
					continue;
				double d = dist[u] + a.cost;
				if (!reached[v] || (longest ? d > dist[v] : d < dist[v]))
				{
					reached[v] = true;
					dist[v] = d;
					pred[v] = u;
				}
			}
		}
		if (!reached[end])
			return false;

		distance = dist[end];
		List<Integer> slots = new ArrayList<>();
		for (int s = end; s >= 0; s = pred[s])
			slots.add(0, s);
		path = new int[slots.size()];
		for (int i = 0; i < path.length; i++)
			path[i] = slots.get(i);
		return true;
	}

	private void visit(int u)
	{
		state[u] = 1;
		for (EdgeEntry a : outgoing.get(u))
		{
			if (state[a.toIndex] == 0)
				visit(a.toIndex);
		}
		state[u] = 2;
		post[u] = order.size();
		order.add(u);
	}

	/** An arc back to a slot that comes earlier in the depth-first order closes a loop. */
	private boolean isBackArc(int u, int v)
	{
		return post[v] >= post[u];
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("path:");
		int n = path != null ? path.length : 0;
		for (int i = 0; i < n; i++)
			sb.append(i > 0 ? "->" : " ").append(path[i]);
		return sb.append(", distance: ").append(distance).toString();
	}
}
