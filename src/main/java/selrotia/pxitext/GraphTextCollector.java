package selrotia.pxitext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import core.util.StringUtil;

import selrotia.RefPath;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.Graph_Util;

/**
 * Collects the entries of a graph's enabled categories (GRAPH.X) as texts, by the category's short
 * name (X, e.g. "ROLLE" or "EQUIPMENT.NOTFALL").
 */
public class GraphTextCollector
{
	/**
	 * @param kind "TXT" the display text, "KTXT" the text with its key, "REF" the reference (an
	 *            entry without a display text gives its reference)
	 * @return short category name to Vector of texts, in the graph's order
	 */
	public Map collect(Graph graph, String kind)
	{
		Map<String, Vector<String>> result = new HashMap<>();
		List<RefPath> refs = Graph_Util.getAllReferences(null, graph, true, false, null);
		for (RefPath rp : refs)
		{
			String text = "KTXT".equals(kind) ? rp.ktxt : "TXT".equals(kind) ? rp.txt : rp.ref;
			if (text == null)
				text = rp.ref;
			String cat = StringUtil.stripLeadingString(rp.cat, "GRAPH.", false);
			result.computeIfAbsent(cat, k -> new Vector<>()).add(StringUtil.toString(text, false, ""));
		}
		return result;
	}
}
