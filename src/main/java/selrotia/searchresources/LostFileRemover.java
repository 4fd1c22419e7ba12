package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * Removes references from the lists of a chain, text, graph or node, by their positions in the
 * list (the id flags of the list lose the same places), and saves the files.
 */
class LostFileRemover
{
	/** Model references (NODE.PKOPEN) have no list position and are not removed. */
	static boolean isRemovable(String cat)
	{
		return cat != null && !"NODE.PKOPEN".equals(cat);
	}

	void removeFromProzessKette(ProzessKetteIO pk, String cat, List<Integer> positions)
	{
		List<String> elements = new ArrayList<String>(pk.getElementList());
		for (int pos : descending(positions))
		{
			if (pos < elements.size())
			{
				elements.remove(pos);
			}
		}
		pk.setElementList(elements);
	}

	void removeFromText(TextIO text, String cat, List<Integer> positions)
	{
		removeFromProps(text.getProps(), cat, positions);
	}

	void removeFromGraph(Graph graph, String cat, List<Integer> positions)
	{
		removeFromProps(graph.getGraphProps(), cat, positions);
	}

	void removeFromNode(Node node, String cat, List<Integer> positions)
	{
		removeFromProps(node.getNodeProps(), cat, positions);
	}

	private static void removeFromProps(Properties props, String cat, List<Integer> positions)
	{
		List<String> entries = SelroTiaUtil.Instance().convertFromPropertyString(props.getProperty(cat));
		String ids = props.getProperty(cat + ".ID");
		StringBuilder flags = new StringBuilder(ids != null ? ids : "");
		for (int pos : descending(positions))
		{
			if (pos < entries.size())
			{
				entries.remove(pos);
			}
			if (pos < flags.length())
			{
				flags.deleteCharAt(pos);
			}
		}
		props.setProperty(cat, SelroTiaUtil.Instance().convertToPropertyString(entries));
		if (ids != null)
		{
			props.setProperty(cat + ".ID", flags.toString());
		}
	}

	private static List<Integer> descending(List<Integer> positions)
	{
		List<Integer> list = new ArrayList<Integer>(positions);
		list.removeIf(pos -> pos < 0);
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}

	boolean saveProzessKette(ProzessKetteIO pk, String path, String note)
	{
		return pk != null && saved(pk.exportXMLObj(path, 1), path, note);
	}

	boolean saveText(TextIO text, String path, String note)
	{
		return text != null && saved(text.exportXMLObj(path, 1), path, note);
	}

	boolean saveGraph(Graph graph, String path, String note)
	{
		return graph != null && saved(GraphExportUtil.Instance().exportGraph(graph, path, 0), path, note);
	}

	/** Logs the save with the user's note. */
	private static boolean saved(boolean ok, String path, String note)
	{
		System.out.println("LostFileRemover: " + (ok ? "saved " : "not saved ") + path + (note.length() > 0 ? " (" + note + ")" : ""));
		return ok;
	}
}
