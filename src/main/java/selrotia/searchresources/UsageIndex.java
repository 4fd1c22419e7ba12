package selrotia.searchresources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import core.util.File_Util;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.util.ProcessChainRefs;
import selrotia.util.ProzessModell_Util;

/**
 * Who refers to which process file. The maps go from a process file to the files using it; both
 * are paths as the project tree lists them, with "/" separators.
 */
final class UsageIndex
{
	private UsageIndex()
	{
	}

	/** The .eyt files of the project folder (e.g. "PROZESSE"), all levels deep. */
	static List<File> listFiles(String relDir)
	{
		FileTreeWalker walker = FileTreeWalker.getInstance();
		return walker != null ? walker.listFiles(relDir, null, true) : new ArrayList<File>();
	}

	/** The processes of the models' nodes, also as elements of the chains they refer to. */
	static Map<String, Set<String>> mapProcessModels(List<File> models)
	{
		Map<String, Set<String>> map = new HashMap<String, Set<String>>();
		for (File model : models)
		{
			for (RefPath ref : ProzessModell_Util.collectProcesses(model.getPath(), false, false, true, 0, true, true, null))
			{
				add(map, ref.path, model);
			}
		}
		return map;
	}

	/** The process elements of the chains. */
	static Map<String, Set<String>> mapProcessChains(List<File> chains)
	{
		Map<String, Set<String>> map = new HashMap<String, Set<String>>();
		for (File chain : chains)
		{
			for (RefPath ref : ProcessChainRefs.listPTypeRefs(chain.getPath(), false, true, null))
			{
				add(map, ref.path, chain);
			}
		}
		return map;
	}

	/** The processes the processes name as VProzess (GRAPH.VPROZESS, NODE.VPROZESS). */
	static Map<String, Set<String>> mapProcesses(List<File> processes)
	{
		Map<String, Set<String>> map = new HashMap<String, Set<String>>();
		SelroTiaUtil util = SelroTiaUtil.Instance();
		for (File process : processes)
		{
			Graph graph = GraphExportUtil.Instance().importGraph(process.getPath(), true);
			if (graph == null)
			{
				continue;
			}
			List<String> entries = new ArrayList<String>(util.getVProzessList(graph));
			for (Node node : graph.getNodes())
			{
				entries.addAll(util.getVProzessList(node));
			}
			for (String entry : entries)
			{
				if (util.detectTypeFromVProzessText(entry, 200) == 200)
				{
					add(map, util.getFullPathFromVProzessText(entry), process);
				}
			}
		}
		return map;
	}

	private static void add(Map<String, Set<String>> map, String target, File user)
	{
		if (target != null)
		{
			map.computeIfAbsent(key(target), k -> new TreeSet<String>()).add(key(user.getPath()));
		}
	}

	/** The path as the project tree gives it; a relative path is below the project folder. */
	private static String key(String path)
	{
		File file = new File(path);
		if (!file.isAbsolute())
		{
			file = new File(SelroTiaProps.Instance().getProjectDir(), path);
		}
		return File_Util.Instance().convertFileSeparator(file.getPath(), false);
	}
}
