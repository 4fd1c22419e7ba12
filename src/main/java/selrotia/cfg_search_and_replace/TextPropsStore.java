package selrotia.cfg_search_and_replace;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import core.util.ProgressMonitor;

import selrotia.IdProperty_Array;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.xmlio.TextIO;

/**
 * The free texts (entries that are no ids) of the categories in the project's processes, process
 * models and texts: read for the search, cached until clearCache, and replaced in the files.
 */
class TextPropsStore
{
	private static final String[] DIRS = {"PROZESSE", "PROZESSMODELLE", "TEXTE"};

	final ProgressMonitor progress;

	/** The free texts by category, as loadMap gives them. */
	private final Map<String, Map<String, Map<String, Object>>> cache = new HashMap<String, Map<String, Map<String, Object>>>();

	TextPropsStore(ProgressMonitor progress)
	{
		this.progress = progress;
	}

	/** The free texts of the category (GRAPH.x, NODE.x) in all files: FTXT by a running number. */
	synchronized Map loadMap(String cat)
	{
		if (cache.isEmpty())
		{
			for (File file : files())
			{
				for (Properties props : propsOf(readObject(file.getPath())))
				{
					for (String key : props.stringPropertyNames())
					{
						List<String> entries = SelroTiaUtil.Instance().convertFromPropertyString(props.getProperty(key));
						IdProperty_Array ids = new IdProperty_Array(props.getProperty(key + ".ID"));
						Map<String, Map<String, Object>> texts = cache.computeIfAbsent(key, k -> new LinkedHashMap<String, Map<String, Object>>());
						for (int i = 0; i < entries.size(); i++)
						{
							if (!ids.isTextIdAt(i) && entries.get(i).trim().length() > 0)
							{
								Map<String, Object> entry = new HashMap<String, Object>();
								entry.put("FTXT", entries.get(i));
								texts.put(String.valueOf(texts.size() + 1), entry);
							}
						}
					}
				}
			}
		}
		return cache.get(cat);
	}

	synchronized void clearCache()
	{
		cache.clear();
	}

	/**
	 * Replaces the first occurrence of search in each free text of the categories that matches
	 * (CfgSearchReplace.isMatch with strip and ww), and saves the files changed; false when one
	 * cannot be saved.
	 */
	boolean replace(String replacement, boolean strip, boolean ww, String search)
	{
		boolean saved = true;
		List<String> categories = CfgSearchReplace.collectPropertyNames();
		for (File file : files())
		{
			if (ProgressMonitor.isCancelled(progress))
			{
				break;
			}
			String path = file.getPath();
			Object obj = readObject(path);
			boolean changed = false;
			for (Properties props : propsOf(obj))
			{
				for (String cat : categories)
				{
					List<String> entries = SelroTiaUtil.Instance().convertFromPropertyString(props.getProperty(cat));
					IdProperty_Array ids = new IdProperty_Array(props.getProperty(cat + ".ID"));
					boolean hit = false;
					for (int i = 0; i < entries.size(); i++)
					{
						if (!ids.isTextIdAt(i) && CfgSearchReplace.isMatch(entries.get(i), search, strip, ww, false))
						{
							entries.set(i, CfgSearchReplace.replaceFirst(entries.get(i), search, strip, ww, replacement));
							hit = true;
						}
					}
					if (hit)
					{
						props.setProperty(cat, SelroTiaUtil.Instance().convertToPropertyString(entries));
						changed = true;
					}
				}
			}
			if (changed)
			{
				boolean ok = obj instanceof TextIO ? ((TextIO)obj).exportXMLObj(path, 1) : GraphExportUtil.Instance().exportGraph((Graph)obj, path, 0);
				saved = saved && ok;
			}
		}
		clearCache();
		return saved;
	}

	private static List<File> files()
	{
		List<File> files = new ArrayList<File>();
		for (String dir : DIRS)
		{
			if (FileTreeWalker.getInstance() != null)
			{
				files.addAll(FileTreeWalker.getInstance().listFiles(dir, null, true));
			}
		}
		return files;
	}

	/** A text (TextIO) or a graph read anew from the file; null when it cannot be read. */
	private static Object readObject(String path)
	{
		return SelroTiaUtil.detectTypeFromPath(path) == 300 ? new TextIO().importObj(path, false, 0) : GraphExportUtil.Instance().importGraph(path, false);
	}

	/** The properties of the text, or of the graph and its nodes. */
	private static List<Properties> propsOf(Object obj)
	{
		List<Properties> list = new ArrayList<Properties>();
		if (obj instanceof TextIO)
		{
			list.add(((TextIO)obj).getProps());
		}
		else if (obj instanceof Graph)
		{
			list.add(((Graph)obj).getGraphProps());
			for (Node node : ((Graph)obj).getNodes())
			{
				list.add(node.getNodeProps());
			}
		}
		return list;
	}
}
