package selrotia.searchresources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import core.util.File_Util;
import core.util.StringUtil;

import selrotia.ChooserHost;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.Main_Frame;
import selrotia.ResultCode;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeWalker;

/**
 * Searches the process files of the project for a text in the entries of categories (e.g.
 * GRAPH.SCHLAGWORT) of the graph or its nodes: free texts and the id, reference and texts of id
 * entries (cfg/&lt;category&gt;.ini), or in the file names. The hits are the files' paths.
 */
public class ProcessSearch
{
	final boolean[] cancelled;

	/** The project folder below the type folders that is searched; "" for all. */
	final String scope;

	private final List<File> files = new ArrayList<File>();

	public ProcessSearch(boolean[] cancelled, String scope)
	{
		this.cancelled = cancelled;
		this.scope = scope != null ? scope : "";
	}

	/** Forgets the files listed before; the next search lists them again. */
	void prepare(boolean unused1, boolean unused2)
	{
		files.clear();
	}

	/**
	 * The files of the folders (e.g. "PROZESSE") that match, among limit when it is given.
	 * INVERT gives the files where no text of the categories holds the search text.
	 */
	Collection<String> search(String[] folders, Collection limit, String text, boolean ignoreCase, MatchMode mode, SearchField field,
		List<ScopeType> scopes, List<SearchCategory> categories, List<SearchTextType> textTypes)
	{
		if (files.isEmpty() && FileTreeWalker.getInstance() != null)
		{
			for (String folder : folders)
			{
				files.addAll(FileTreeWalker.getInstance().listFiles(scope.length() > 0 ? folder + "/" + scope : folder, null, true));
			}
		}
		Collection<String> hits = new HashSet<String>();
		for (File file : files)
		{
			String path = File_Util.Instance().convertFileSeparator(file.getPath(), false);
			if (cancelled[0])
			{
				break;
			}
			if (limit != null && !limit.contains(path))
			{
				continue;
			}
			List<String> texts = new ArrayList<String>();
			if (field == SearchField.FILENAME)
			{
				texts.add(File_Util.Instance().getBaseName2(path, true));
			}
			else
			{
				Graph graph = GraphExportUtil.Instance().importGraph(path, true);
				if (graph == null)
				{
					continue;
				}
				for (SearchCategory category : categories)
				{
					String name = category.toString().replace('_', '.');
					if (scopes.contains(ScopeType.GRAPH))
					{
						collectTexts(graph.getGraphProps(), "GRAPH." + name, textTypes, texts);
					}
					for (Node node : scopes.contains(ScopeType.NODE) ? graph.getNodes() : new ArrayList<Node>())
					{
						collectTexts(node.getNodeProps(), "NODE." + name, textTypes, texts);
					}
				}
			}
			boolean found = false;
			for (String t : texts)
			{
				found = found || StringUtil.indexOf(t, text, ignoreCase) > -1;
			}
			if (found == (mode != MatchMode.INVERT))
			{
				hits.add(path);
			}
		}
		return hits;
	}

	/** The texts of the entries of the category that the text types ask for. */
	private static void collectTexts(Properties props, String key, List<SearchTextType> textTypes, List<String> texts)
	{
		List<String> entries = SelroTiaUtil.Instance().convertFromPropertyString(props != null ? props.getProperty(key) : null);
		IdProperty_Array ids = new IdProperty_Array(props != null ? props.getProperty(key + ".ID") : null);
		Map<String, Map<String, Object>> idMap = IdProperty_Mgr.Instance().getMapForName(key);
		for (int i = 0; i < entries.size(); i++)
		{
			String entry = entries.get(i);
			if (!ids.isTextIdAt(i))
			{
				if (textTypes.contains(SearchTextType.FREITXT))
				{
					texts.add(entry);
				}
				continue;
			}
			if (textTypes.contains(SearchTextType.ID))
			{
				texts.add(entry);
			}
			Map<String, Object> record = idMap != null ? idMap.get(entry) : null;
			for (SearchTextType type : textTypes)
			{
				Object value = record != null && type != SearchTextType.ID ? record.get(type.toString()) : null;
				if (value != null)
				{
					texts.add(value.toString());
				}
			}
		}
	}

	/** Opens the file in the main window; false when it is not opened. */
	public static boolean openProcessFile(String path, Object unused)
	{
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		ChooserHost host = mainFrame != null ? mainFrame.getChooserHost() : null;
		return host != null && host.prepareOpen(true) && ResultCode.isSuccess(host.openFile(path, (Map)null));
	}
}
