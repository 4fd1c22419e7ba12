/*
 * Checks natural ordering of Properties by NODE.TEXT. Digit runs compare by their value, so x2
 * comes before x10, and the two spellings X2 and x2 sit next to each other. Duplicates such as the
 * two x1 are both kept, and the bare prefix x sorts first.
 */
package selrotia.namesort;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class NaturalSortTest
{
	@Test
	public void sortsNumbersByValueAndEqualNamesStayTogether()
	{
		List<Properties> list = new ArrayList<Properties>();
		for (String name : new String[] {"x10", "X2", "x1", "x2", "x", "x1"})
		{
			Properties p = new Properties();
			p.setProperty("NODE.TEXT", name);
			list.add(p);
		}
		List<String> sorted = new ArrayList<String>();
		for (Properties p : NaturalSort.sortProperties(list, "NODE.TEXT"))
		{
			sorted.add(p.getProperty("NODE.TEXT"));
		}
		assertEquals("[x, x1, x1, X2, x2, x10]", sorted.toString());
		// Equal token lists compare as 0 under the ascending comparator.
		assertEquals(0, NaturalSort.ASCENDING.compare(NaturalSort.tokenize("a1"), NaturalSort.tokenize("a1")));
	}
}
