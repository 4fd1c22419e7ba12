/*
 * Checks LongestPathSolver on four node slots and hand-made arcs. In the cases tested,
 * solve(start, end, mode) finds the longest path with mode 1 and the shortest with mode 0, and
 * returns false, leaving path null, when the end cannot be reached.
 */
package selrotia.barchart_in_table;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class LongestPathSolverTest
{
	private static EdgeEntry arc(int from, int to, double cost)
	{
		EdgeEntry e = new EdgeEntry(0);
		e.fromIndex = from;
		e.toIndex = to;
		e.cost = cost;
		return e;
	}

	private static LongestPathSolver solver(EdgeEntry... arcs)
	{
		LongestPathSolver s = new LongestPathSolver();
		s.init(new NodeSlot[] {new NodeSlot(0), new NodeSlot(1), new NodeSlot(2), new NodeSlot(3)}, arcs);
		return s;
	}

	@Test
	public void longestAndShortestPathIgnoreTheLoopBack()
	{
		// The arc 3→0 closes a loop that is ignored. The longest path is 0-2-3 = 5 + 1 = 6, and
		// the shortest is 0-1-3 = 2 + 1 = 3.
		LongestPathSolver s = solver(arc(0, 1, 2), arc(0, 2, 5), arc(1, 3, 1), arc(2, 3, 1), arc(3, 0, 9));
		assertTrue(s.solve(0, 3, 1));
		assertEquals(6, s.distance, 0);
		assertEquals("[0, 2, 3]", Arrays.toString(s.path));
		assertTrue(s.solve(0, 3, 0));
		assertEquals(3, s.distance, 0);
	}

	@Test
	public void unreachableEndHasNoPath()
	{
		// No arc leads from 0 or 1 to 2 or 3, so 3 cannot be reached from 0.
		LongestPathSolver s = solver(arc(0, 1, 2), arc(2, 3, 1));
		assertFalse(s.solve(0, 3, 1));
		assertNull(s.path);
	}
}
