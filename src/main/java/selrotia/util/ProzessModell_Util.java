package selrotia.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import core.util.File_Util;
import core.util.MapUtil;
import core.util.PathStatus;
import core.util.PathUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;
import core.util.TsProperties;
import core.util.UncPathReachable;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.namesort.NaturalSort;

/**
 * The references of process-model nodes. A node's NODE.PKOPEN is a property string: ACTIVE names
 * the reference in use (PM, PK, P, T, EXT, ETPRJ or NONE), the keys of the same names hold the
 * links (PM, PK, P and T relative to their type folder, without ".eyt"; EXT a document; ETPRJ and
 * ETPRJURL another project). ELE (a project-relative chain element), ELE_TYPE (P, B or T) and
 * ELE_ENABLED point into the chain PK; DISPTXT, PMDISPTXT, PDISPTXT and PDISTTXT choose the node's
 * display text. A node without NODE.PKOPEN refers to the chain of its first "PK:" NODE.VPROZESS.
 */
public final class ProzessModell_Util
{
	private static final String[] ACTIVE = {"PM", "PK", "P", "T", "EXT", "ETPRJ"};
	private static final int[] TYPES = {500, 100, 200, 300, 1100, 2100};
	private static final String[] DIRS = {"PROZESSMODELLE", "PROZESSKETTEN", "PROZESSE", "TEXTE", null, null};

	private ProzessModell_Util()
	{
	}

	// ------------------------------------------------------------------ reference properties

	/**
	 * The keys of a NODE.PKOPEN value; null gives an empty set.
	 */
	public static TsProperties parseRefProperties(String text)
	{
		return TsProperties.parse(text);
	}

	private static String pkOpen(Map<?, ?> props)
	{
		String s = props != null ? MapUtil.evalTo_String(props, "NODE.PKOPEN", null) : null;
		return s != null && s.trim().length() > 0 ? s : null;
	}

	/** The trimmed value of the NODE.PKOPEN key; null when empty. */
	private static String link(Map<?, ?> props, String key)
	{
		String s = pkOpen(props);
		return s != null ? StringUtil.toString(parseRefProperties(s).getProperty(key, null), true, null) : null;
	}

	private static int index(String active)
	{
		for (int i = 0; i < ACTIVE.length; i++)
		{
			if (ACTIVE[i].equals(active))
				return i;
		}
		return -1;
	}

	/**
	 * 500 (model), 100 (chain), 200 (process), 300 (text), 1100 (external document), 2100 (other
	 * project) for the active reference of the node; 0 for none.
	 */
	public static int getReferenceType(Map<?, ?> props)
	{
		String s = pkOpen(props);
		if (s == null)
			return getProzessketteLink(props) != null ? 100 : 0;
		int i = index(parseRefProperties(s).getProperty("ACTIVE", "PK"));
		return i < 0 ? 0 : TYPES[i];
	}

	public static int getObjType(Map<?, ?> node)
	{
		return getReferenceType(node);
	}

	public static int getSymbolType(Node node)
	{
		return getReferenceType(node != null ? node.getNodeProps() : null);
	}

	/** The link of the active reference; null for none. */
	private static String activeLink(Map<?, ?> props)
	{
		int type = getReferenceType(props);
		for (int i = 0; i < TYPES.length; i++)
		{
			if (TYPES[i] == type)
				return type == 100 ? getProzessketteLink(props) : link(props, ACTIVE[i]);
		}
		return null;
	}

	/**
	 * Whether the node refers to something: an active reference with a link.
	 */
	public static boolean hasReferenceLink(Map<?, ?> props)
	{
		return activeLink(props) != null;
	}

	public static String getProzessmodellLink(Map<?, ?> props)
	{
		return link(props, "PM");
	}

	/**
	 * The chain link (PK); for a node without NODE.PKOPEN its first "PK:" NODE.VPROZESS.
	 */
	public static String getProzessketteLink(Map<?, ?> props)
	{
		if (props != null && pkOpen(props) == null)
		{
			String vp = MapUtil.evalTo_String(props, "NODE.VPROZESS", null);
			for (String entry : SelroTiaUtil.Instance().convertFromPropertyString(vp))
			{
				if (SelroTiaUtil.Instance().detectTypeFromVProzessText(entry, 200) == 100)
					return SelroTiaUtil.Instance().stripTypeFromVProzessText(entry);
			}
			return null;
		}
		return link(props, "PK");
	}

	public static String getProzessLink(Map<?, ?> props)
	{
		return link(props, "P");
	}

	public static String getTextLink(Map<?, ?> props)
	{
		return link(props, "T");
	}

	public static String getExternalLink(Map<?, ?> props)
	{
		return link(props, "EXT");
	}

	/**
	 * The other project's folder (ETPRJ), or with url its web address (ETPRJURL).
	 */
	public static String getProjectLink(Map<?, ?> props, boolean url)
	{
		return link(props, url ? "ETPRJURL" : "ETPRJ");
	}

	/**
	 * The chain element the node points to (ELE, project-relative); null unless ELE_ENABLED.
	 */
	public static String getChainElement(Map<?, ?> props)
	{
		String s = pkOpen(props);
		return s != null && parseRefProperties(s).getProperty("ELE_ENABLED", false) ? link(props, "ELE") : null;
	}

	/**
	 * The type (P, B or T) of the chain element of a NODE.PKOPEN value; null without an element
	 * or, with enabledOnly, while the element is not enabled.
	 */
	public static String getPkType(String pkOpen, boolean enabledOnly)
	{
		if (pkOpen == null)
			return null;
		TsProperties p = parseRefProperties(pkOpen);
		if (StringUtil.length(p.getProperty("ELE", null), true, 0) < 1)
			return null;
		if (enabledOnly && !p.getProperty("ELE_ENABLED", false))
			return null;
		return StringUtil.toString(p.getProperty("ELE_TYPE", null), true, null);
	}

	/**
	 * The process element of the node's chain (project-relative, "PROZESSE/a"); null unless the
	 * node points to an enabled element of type P.
	 */
	public static String getPkProzessLink(Map<?, ?> node)
	{
		return "P".equals(getPkType(pkOpen(node), true)) ? getChainElement(node) : null;
	}

	/**
	 * The link of the node's active reference, as shown next to its symbol; def for none.
	 */
	public static String getSymbolName(Node node, String def)
	{
		String s = activeLink(node != null ? node.getNodeProps() : null);
		return s != null ? s : def;
	}

	/**
	 * The text the node shows for its reference, chosen by DISPTXT (chain: 1 the chain, 2 the
	 * element), PMDISPTXT, PDISPTXT or PDISTTXT (1 the link); def when it shows its own text.
	 */
	public static String toDisplayText(Properties props, String def)
	{
		String s = pkOpen(props);
		if (s == null)
			return def;
		TsProperties p = parseRefProperties(s);
		String active = p.getProperty("ACTIVE", "PK");
		String key = null;
		if (active.equals("PM") && p.getProperty("PMDISPTXT", 1) == 1)
			key = "PM";
		else if (active.equals("PK") && p.getProperty("DISPTXT", 1) == 1)
			key = "PK";
		else if (active.equals("PK") && p.getProperty("DISPTXT", 1) == 2 && p.getProperty("ELE_ENABLED", false))
			key = "ELE";
		else if (active.equals("P") && p.getProperty("PDISPTXT", 1) == 1)
			key = "P";
		else if (active.equals("T") && p.getProperty("PDISTTXT", 1) == 1)
			key = "T";
		String text = key != null ? p.getProperty(key, "") : "";
		return text.length() > 0 ? text : def;
	}

	// ------------------------------------------------------------------ paths and status

	/**
	 * A document reference as a path: an URL or absolute path as it is, else below the project's
	 * document folder (DEFAULT.DOC.DIR), project-relative or absolute; def for an empty one.
	 */
	public static String resolveExternalLink(String ref, boolean projectRelative, String def)
	{
		String s = StringUtil.toString(ref, true, "");
		if (s.length() < 1)
			return def;
		s = File_Util.Instance().convertFileSeparator(s, false);
		if (PathUtil.isUrl(s, 0) || File_Util.Instance().isAbsolutePath(s) || File_Util.Instance().isUNCPath(s))
			return s;
		String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
		String rel = docDir + "/" + s;
		return projectRelative ? rel : SelroTiaProps.Instance().getProjectDir() + "/" + rel;
	}

	/**
	 * The node's NODE.PKOPEN value; def without one.
	 */
	public static String getModelRef(Properties props, String def)
	{
		String s = pkOpen(props);
		return s != null ? s : def;
	}

	/**
	 * The absolute path the active reference of a NODE.PKOPEN value leads to; def for none.
	 */
	public static String getModelPath(String pkOpen, String def)
	{
		if (pkOpen == null)
			return def;
		TsProperties p = parseRefProperties(pkOpen);
		int i = index(p.getProperty("ACTIVE", "PK"));
		String link = i < 0 ? null : StringUtil.toString(p.getProperty(ACTIVE[i], null), true, null);
		if (link == null || link.length() < 1)
			return def;
		if (DIRS[i] != null)
			return SelroTiaProps.Instance().getProjectDir() + "/" + DIRS[i] + "/" + link + ".eyt";
		return TYPES[i] == 1100 ? resolveExternalLink(link, false, def) : link;
	}

	/**
	 * Whether the target of a NODE.PKOPEN value exists: NOT_ACTIVE without a target, ISURL for an
	 * URL, DECLARED_UNREACHABLE on a host declared unreachable, else EXIST or EXISTNOT; def for
	 * no value.
	 */
	public static PathStatus getModelStatus(String pkOpen, PathStatus def)
	{
		if (pkOpen == null)
			return def;
		String path = getModelPath(pkOpen, null);
		if (path == null)
			return PathStatus.NOT_ACTIVE;
		if (PathUtil.isUrl(path, 0))
			return PathStatus.ISURL;
		if (File_Util.Instance().isUNCPath(path) && UncPathReachable.isUncHostnameDeclaredUnreachableHost(path))
			return PathStatus.DECLARED_UNREACHABLE;
		return File_Util.Instance().pathExists(path) ? PathStatus.EXIST : PathStatus.EXISTNOT;
	}

	// ------------------------------------------------------------------ lists of references

	/**
	 * The node properties of the graph in the order of sortMode: -1 as stored, 1 by node text,
	 * 2 by position, else along the flow (which also numbers the nodes, NODE.NUM).
	 */
	private static List<Properties> nodeProps(Graph g, int sortMode)
	{
		if (sortMode == -1)
		{
			List<Properties> list = new ArrayList<>();
			for (Node n : g.getNodes())
			{
				if (n.getNodeProps() != null)
					list.add(n.getNodeProps());
			}
			return list;
		}
		DiagAnalyze2 analyze = new DiagAnalyze2();
		if (sortMode == 1)
			return NaturalSort.sortProperties(analyze.buildNodeProperties(g), "NODE.TEXT");
		if (sortMode == 2)
			return analyze.buildNodeProperties(g, analyze.getNodesByPosition(g, true));
		return analyze.buildNodeProperties(g);
	}

	private static void add(List<RefPath> result, String ref, String path, String kind, boolean fileCheck)
	{
		RefPath rp = RefPath.create(ref, path, fileCheck);
		if (rp != null)
		{
			rp.extra1 = kind;
			rp.cat = "NODE.PKOPEN";
			result.add(rp);
		}
	}

	private static String projectPath(String dir, String link)
	{
		return SelroTiaProps.Instance().getProjectDir() + "/" + (dir != null ? dir + "/" : "") + link + ".eyt";
	}

	/** The list with only the first reference to each file, with unique. */
	private static List<RefPath> unique(List<RefPath> list, boolean unique)
	{
		if (!unique)
			return list;
		Map<String, RefPath> map = new LinkedHashMap<>();
		for (RefPath rp : list)
			map.putIfAbsent(File_Util.Instance().getCanonicalPath(rp.path, false, 0), rp);
		return new ArrayList<>(map.values());
	}

	/**
	 * The processes a process model refers to (RefPath.path absolute, extra1 "P"), in the node
	 * order of sortMode.
	 *
	 * @param fileCheck only existing files
	 * @param withSubModels also those of the models it refers to
	 * @param unique each file once
	 * @param withChainProcesses also the process elements of the chains it refers to
	 * @param withProcesses the processes it refers to itself, also as chain elements
	 * @param stop ends the listing when set (ThreadUtil.queryStopObject)
	 */
	public static List<RefPath> listGraphRefs(GraphPath gp, boolean fileCheck, boolean withSubModels, boolean unique,
		int sortMode, boolean withChainProcesses, boolean withProcesses, Object stop)
	{
		List<RefPath> result = new ArrayList<>();
		collect(gp, fileCheck, withSubModels, sortMode, withChainProcesses, withProcesses, stop, result, new HashSet<String>());
		return unique(result, unique);
	}

	private static void collect(GraphPath gp, boolean fileCheck, boolean withSubModels, int sortMode,
		boolean withChainProcesses, boolean withProcesses, Object stop, List<RefPath> result, Set<String> visited)
	{
		if (gp == null)
			return;
		Graph g = gp.graph != null ? gp.graph : gp.path != null ? GraphExportUtil.Instance().importGraph(gp.path, true) : null;
		if (g == null || (gp.path != null && !visited.add(File_Util.Instance().getCanonicalPath(gp.path, false, 0))))
			return;
		for (Properties props : nodeProps(g, sortMode))
		{
			if (ThreadUtil.queryStopObject(stop))
				return;
			int type = getReferenceType(props);
			if (type == 200 && withProcesses)
			{
				String link = getProzessLink(props);
				if (link != null)
					add(result, link, projectPath("PROZESSE", link), "P", fileCheck);
			}
			else if (type == 100)
			{
				String element = getPkProzessLink(props);
				String link = getProzessketteLink(props);
				if (element != null && withProcesses)
					add(result, element, projectPath(null, element), "P", fileCheck);
				else if (getPkType(pkOpen(props), true) == null && link != null && withChainProcesses)
					result.addAll(ProcessChainRefs.listPTypeRefs(projectPath("PROZESSKETTEN", link), fileCheck, false, stop));
			}
			else if (type == 500 && withSubModels)
			{
				String link = getProzessmodellLink(props);
				GraphPath sub = new GraphPath();
				sub.path = link != null ? projectPath("PROZESSMODELLE", link) : null;
				collect(sub, fileCheck, true, sortMode, withChainProcesses, withProcesses, stop, result, visited);
			}
		}
	}

	/**
	 * listGraphRefs for the model in the file.
	 */
	public static List<RefPath> listModelRefs(String path, boolean fileCheck, boolean withSubModels, boolean unique,
		int sortMode, boolean withChainProcesses, boolean withProcesses, Object stop)
	{
		GraphPath gp = new GraphPath();
		gp.path = path;
		return listGraphRefs(gp, fileCheck, withSubModels, unique, sortMode, withChainProcesses, withProcesses, stop);
	}

	public static List<RefPath> collectProcesses(String path, boolean fileCheck, boolean withSubModels, boolean unique,
		int sortMode, boolean withChainProcesses, boolean withProcesses, Object stop)
	{
		return listModelRefs(path, fileCheck, withSubModels, unique, sortMode, withChainProcesses, withProcesses, stop);
	}

	public static List<RefPath> collectGraphProcesses(GraphPath gp, boolean fileCheck, boolean withSubModels,
		boolean unique, int sortMode, boolean withChainProcesses, boolean withProcesses, Object stop)
	{
		return listGraphRefs(gp, fileCheck, withSubModels, unique, sortMode, withChainProcesses, withProcesses, stop);
	}

	/**
	 * The texts a process model refers to (extra1 "T"): its own, the text elements it points to and
	 * the texts of the chains it refers to.
	 */
	public static List<RefPath> listTextRefs(Graph g, boolean fileCheck, boolean unique, Object stop)
	{
		List<RefPath> result = new ArrayList<>();
		Collection<Node> nodes = g != null ? g.getNodes() : new ArrayList<Node>();
		for (Node n : nodes)
		{
			Properties props = n.getNodeProps();
			if (ThreadUtil.queryStopObject(stop))
				break;
			int type = getReferenceType(props);
			String ptype = getPkType(pkOpen(props), true);
			if (type == 300 && getTextLink(props) != null)
				add(result, getTextLink(props), projectPath("TEXTE", getTextLink(props)), "T", fileCheck);
			else if (type == 100 && "T".equals(ptype))
				add(result, getChainElement(props), projectPath(null, getChainElement(props)), "T", fileCheck);
			else if (type == 100 && ptype == null && getProzessketteLink(props) != null)
				result.addAll(ProcessChainRefs.listTTypeRefs(projectPath("PROZESSKETTEN", getProzessketteLink(props)), fileCheck, false, stop));
		}
		return unique(result, unique);
	}

	/**
	 * The chains the nodes of the process model in the file refer to (extra1 "PK").
	 */
	public static List<RefPath> listChainRefs(String path, boolean fileCheck, boolean unique, Object stop)
	{
		List<RefPath> result = new ArrayList<>();
		Graph g = GraphExportUtil.Instance().importGraph(path, true);
		Collection<Node> nodes = g != null ? g.getNodes() : new ArrayList<Node>();
		for (Node n : nodes)
		{
			if (ThreadUtil.queryStopObject(stop))
				break;
			String link = getReferenceType(n.getNodeProps()) == 100 ? getProzessketteLink(n.getNodeProps()) : null;
			if (link != null)
				add(result, link, projectPath("PROZESSKETTEN", link), "PK", fileCheck);
		}
		return unique(result, unique);
	}

	// ------------------------------------------------------------------ export

	/**
	 * Writes a copy of the process model srcPath to relModelPath (below PROZESSMODELLE of rootDir,
	 * or of the project without one) whose process and chain links, and process elements, lead to
	 * the files of the entries instead of the entries' own files. Returns the file, null when the
	 * model cannot be read or the copy cannot be written. editPath, the folder and suffix of the
	 * exported processes, is already part of the entries' files.
	 */
	public static File writeModelFile(String srcPath, String relModelPath, String rootDir, List<ProcessModelEntry> entries,
		String editPath, boolean refreshTree)
	{
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		String base = rootDir != null && rootDir.length() > 0 ? rootDir : projectDir;
		if (relModelPath == null || relModelPath.length() < 1)
			return null;
		String target = File_Util.Instance().isAbsolutePath(relModelPath) ? relModelPath : base + "/PROZESSMODELLE/" + relModelPath;
		if (!StringUtil.endsWith(target, ".eyt", true))
			target += ".eyt";
		Graph g = GraphExportUtil.Instance().importGraph(srcPath, false);
		if (g == null)
			return null;
		for (Node node : g.getNodes())
		{
			Properties np = node.getNodeProps();
			String s = pkOpen(np);
			if (s == null)
				continue;
			TsProperties p = parseRefProperties(s);
			boolean changed = false;
			for (ProcessModelEntry e : entries != null ? entries : new ArrayList<ProcessModelEntry>())
			{
				if (e == null || e.ref == null || e.file == null)
					continue;
				boolean chain = "PROZESSKETTEN/".equals(e.ref.extra2);
				String dir = chain ? "PROZESSKETTEN" : "PROZESSE";
				String rel = StringUtil.stripTrailingString(StringUtil.stripLeadingString(
					File_Util.Instance().convertFileSeparator(e.file.getPath(), false), base + "/" + dir + "/", true), ".eyt", true);
				String link = p.getProperty(chain ? "PK" : "P", "");
				if (link.length() > 0 && samePath(projectPath(dir, link), e.ref.path))
				{
					p.setString(chain ? "PK" : "P", rel);
					changed = true;
				}
				String element = p.getProperty("ELE", "");
				if (!chain && element.length() > 0 && samePath(projectPath(null, element), e.ref.path))
				{
					p.setString("ELE", dir + "/" + rel);
					changed = true;
				}
			}
			if (changed)
				np.setProperty("NODE.PKOPEN", p.toPropertyString());
		}
		new File(target).getParentFile().mkdirs();
		if (!GraphExportUtil.Instance().exportGraph(g, target, 0))
			return null;
		if (refreshTree && FileTreeWalker.getInstance() != null)
			FileTreeWalker.getInstance().refreshTree("PROZESSMODELLE");
		return new File(target);
	}

	private static boolean samePath(String a, String b)
	{
		return a != null && b != null && File_Util.Instance().getCanonicalPath(a, false, 0).equals(File_Util.Instance().getCanonicalPath(b, false, 0));
	}
}
