/*
 * Removes list entries from chains, texts, graphs and nodes by position and saves the files.
 * removeReferences scans every chain and process for entries that point at one canonical path,
 * collects their positions and passes them to the removal methods. Those methods delete from the
 * highest position down, and for property lists they drop the same characters from the parallel
 * ".ID" flag string so flags stay aligned with entries. The save methods export and log each file.
 */
package selrotia.searchresources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import core.util.File_Util;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.util.ProcessChainRefs;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * Removes references from the lists of a chain, text, graph or node, by their positions in the
 * list (the id flags of the list lose the same places), and saves the files.
 */
public class LostFileRemover
{
	/**
	 * Removes the references to a deleted element from the element lists of the chains that list
	 * it and from the VProzess lists (GRAPH.VPROZESS, NODE.VPROZESS) of the processes, and saves
	 * those files.
	 */
	public static void removeReferences(String path)
	{
		LostFileRemover remover = new LostFileRemover();
		// Both sides of every comparison go through getCanonicalPath, so different spellings of
		// the same file match.
		String target = File_Util.Instance().getCanonicalPath(path, false, 0);
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		for (File chain : UsageIndex.listFiles("PROZESSKETTEN"))
		{
			boolean listed = false;
			// A chain is imported only if one of its references names the target; the others are
			// left untouched.
			for (RefPath ref : ProcessChainRefs.listAllChainRefs(chain.getPath(), false, false, null))
			{
				listed |= isPath(ref.path, target);
			}
			ProzessKetteIO pk = listed ? new ProzessKetteIO().importObj(chain.getPath(), true, 0) : null;
			if (pk != null)
			{
				// chain elements lie relative to the project folder
				List<Integer> positions = new ArrayList<Integer>();
				for (int i = 0; i < pk.getElementList().size(); i++)
				{
					// Chain elements are stored without folder and extension, so the path is
					// rebuilt; an element "A/B" becomes projectDir + "/A/B.eyt".
					if (isPath(projectDir + "/" + pk.getElementList().get(i) + ".eyt", target))
					{
						positions.add(i);
					}
				}
				// If the chain listed the target by some other reference than an element,
				// positions is empty, nothing is removed, and the chain is still saved.
				remover.removeFromProzessKette(pk, "PK.ELEMENT", positions);
				remover.saveProzessKette(pk, chain.getPath(), "");
			}
		}
		SelroTiaUtil util = SelroTiaUtil.Instance();
		for (File process : UsageIndex.listFiles("PROZESSE"))
		{
			Graph graph = GraphExportUtil.Instance().importGraph(process.getPath(), false);
			if (graph == null)
			{
				continue;
			}
			List<Integer> positions = vProzessPositions(util.getVProzessList(graph), target);
			// changed covers the graph list and every node, so each process file is saved at most
			// once.
			boolean changed = !positions.isEmpty();
			if (changed)
			{
				remover.removeFromGraph(graph, "GRAPH.VPROZESS", positions);
			}
			for (Node node : graph.getNodes())
			{
				positions = vProzessPositions(util.getVProzessList(node), target);
				if (!positions.isEmpty())
				{
					remover.removeFromNode(node, "NODE.VPROZESS", positions);
					changed = true;
				}
			}
			if (changed)
			{
				remover.saveGraph(graph, process.getPath(), "");
			}
		}
	}

	/** The places of the VProzess entries ("P:<name>", "PK:<name>") that name the target. */
	private static List<Integer> vProzessPositions(List<String> entries, String target)
	{
		List<Integer> positions = new ArrayList<Integer>();
		SelroTiaUtil util = SelroTiaUtil.Instance();
		for (int i = 0; i < entries.size(); i++)
		{
			// Entries whose type cannot be detected (negative result) are never treated as
			// references.
			if (util.detectTypeFromVProzessText(entries.get(i), -1) >= 0 && isPath(util.getFullPathFromVProzessText(entries.get(i)), target))
			{
				positions.add(i);
			}
		}
		return positions;
	}

	private static boolean isPath(String path, String target)
	{
		// A null target matches nothing.
		return target != null && target.equals(File_Util.Instance().getCanonicalPath(path, false, 0));
	}

	/** Model references (NODE.PKOPEN) have no list position and are not removed. */
	static boolean isRemovable(String cat)
	{
		// Every non-null category except NODE.PKOPEN counts as removable.
		return cat != null && !"NODE.PKOPEN".equals(cat);
	}

	void removeFromProzessKette(ProzessKetteIO pk, String cat, List<Integer> positions)
	{
		List<String> elements = new ArrayList<String>(pk.getElementList());
		for (int pos : descending(positions))
		{
			// Positions beyond the list are skipped rather than failing.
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
		// The ".ID" value holds one flag character per entry. Example: entries [a,b,c], ids "101",
		// positions [0,2] become [2,0]; removing c then a leaves [b] and flags "0". In ascending
		// order, removing 0 first would shift c to index 1 and position 2 would miss it.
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
		// The flag property is written back only if it existed, so no empty ".ID" key is created.
		if (ids != null)
		{
			props.setProperty(cat + ".ID", flags.toString());
		}
	}

	private static List<Integer> descending(List<Integer> positions)
	{
		List<Integer> list = new ArrayList<Integer>(positions);
		// Negative positions are dropped; the rest are sorted highest first so earlier indexes
		// stay valid while removing.
		list.removeIf(pos -> pos < 0);
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}

	boolean saveProzessKette(ProzessKetteIO pk, String path, String note)
	{
		// A null object returns false without logging.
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
		// note must not be null, since its length is read; the callers here pass "".
		System.out.println("LostFileRemover: " + (ok ? "saved " : "not saved ") + path + (note.length() > 0 ? " (" + note + ")" : ""));
		return ok;
	}
}
