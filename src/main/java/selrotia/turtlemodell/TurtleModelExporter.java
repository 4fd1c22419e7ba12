/*
 * Exports process graphs by copying a template graph file for each source process and filling the
 * copy's nodes with category values read from the source graph's properties. The static
 * initializer builds the category sets once at class load from the enabled configured categories,
 * and the export methods only consult those sets. collectFiles is the entry point: it resolves a
 * single file or a folder pattern, then calls buildFile for processes and collectChainFiles or
 * collectModelFiles for chains and models. Chains and models export each referenced process, then
 * write a rewritten chain or model file that points at the new copies, placed first in the
 * returned list. writeProzessFile needs parseGraphProps to run first because the graphText field
 * carries the source's GRAPH.TEXT between them.
 */
package selrotia.turtlemodell;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Future;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;

import selrotia.ChooserHost;
import selrotia.ConfigEntry;
import selrotia.EytFileFilter;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_ConfiguredCategories;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.explore.ExploreNode;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.util.ChainElementMapping;
import selrotia.util.ProcessChainRefs;
import selrotia.util.ProcessModelEntry;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ParseGraphXML;

public class TurtleModelExporter
{
	/**
	 * Graph-level property keys that parseGraphProps may copy from a source graph. The static
	 * block fills it with the enabled GRAPH.* names, then adds a ".ID" companion for every name
	 * already present.
	 */
	static Set<String> graphCategories = new HashSet<>();

	/**
	 * Node property keys that are scanned in template nodes for placeholder values, without the
	 * ".ID" companions.
	 */
	static Set<String> nodeCategories;
	/**
	 * nodeCategories plus a ".ID" variant of each, so both value and id properties pass the
	 * allCategories filter.
	 */
	static Set<String> nodeCategoriesWithId;
	/**
	 * Union of graphCategories and nodeCategoriesWithId; parseGraphProps drops every source
	 * property whose key is not in this set.
	 */
	static Set<String> allCategories;

	/**
	 * Keys a placeholder value may resolve to. writeProzessFile only records a node reference when
	 * "GRAPH." + value or "NODE." + value is in this set; the LinkedHashSet keeps insertion order,
	 * but the shown code only tests membership.
	 */
	static Set<String> exportCategories;

	/**
	 * Report keys for collectCategories, kept sorted by the TreeSet. SRC-VPROZESS and TEXT are
	 * added unconditionally, the rest only when their GRAPH.* category is enabled.
	 */
	static Set<String> categoryNames;

	/**
	 * First GRAPH.TEXT value of the current source graph, set by parseGraphProps and written into
	 * NODE.LANGTEXT by writeProzessFile. It is reset to "" after each write, so the two calls must
	 * run in that order for every file.
	 */
	private String graphText;
	/**
	 * Passed to the chain and model writers; when non-empty, collectModelFiles also strips rootDir
	 * + "/PROZESSE/" from the edit path it hands to writeModelFile.
	 */
	String rootDir;

	/**
	 * Runs once at class load, so the sets reflect the configuration at that moment and do not
	 * follow later enabling or disabling of categories.
	 */
	static
	{
		SelroTia_ConfiguredCategories coca = SelroTia_ConfiguredCategories.Instance();
		if (coca.isConfiguredCategoryEnabled("GRAPH.UDOKUMENT"))
			graphCategories.add("GRAPH.UDOKUMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.NORM"))
			graphCategories.add("GRAPH.NORM");
		if (coca.isConfiguredCategoryEnabled("GRAPH.EQUIPMENT"))
			graphCategories.add("GRAPH.EQUIPMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.PERSONAL"))
			graphCategories.add("GRAPH.PERSONAL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.MASCHINE"))
			graphCategories.add("GRAPH.MASCHINE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.INPUT"))
			graphCategories.add("GRAPH.INPUT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.OUTPUT"))
			graphCategories.add("GRAPH.OUTPUT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.KENNZAHL"))
			graphCategories.add("GRAPH.KENNZAHL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.DOKUMENT"))
			graphCategories.add("GRAPH.DOKUMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.VPROZESS"))
			graphCategories.add("GRAPH.VPROZESS");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ROLLE"))
			graphCategories.add("GRAPH.ROLLE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.PROZESSOWNER"))
			graphCategories.add("GRAPH.PROZESSOWNER");
		if (coca.isConfiguredCategoryEnabled("GRAPH.WERKZEUG"))
			graphCategories.add("GRAPH.WERKZEUG");
		if (coca.isConfiguredCategoryEnabled("GRAPH.CHANCE"))
			graphCategories.add("GRAPH.CHANCE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.RISIKO"))
			graphCategories.add("GRAPH.RISIKO");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ZIEL"))
			graphCategories.add("GRAPH.ZIEL");
		// The NOTFALL graph keys are switched on by their base category here, whereas
		// exportCategories and categoryNames test the NOTFALL category names themselves.
		if (coca.isConfiguredCategoryEnabled("GRAPH.EQUIPMENT"))
			graphCategories.add("GRAPH.EQUIPMENT.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.KENNZAHL"))
			graphCategories.add("GRAPH.KENNZAHL.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.DOKUMENT"))
			graphCategories.add("GRAPH.DOKUMENT.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ROLLE"))
			graphCategories.add("GRAPH.ROLLE.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.AUDIT"))
			graphCategories.add("GRAPH.AUDIT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.NORM"))
			graphCategories.add("GRAPH.NORM");

		// The names are copied to an array before the ".ID" keys are added, because adding to a
		// HashSet while iterating it would throw a ConcurrentModificationException. For example
		// GRAPH.ROLLE gains GRAPH.ROLLE.ID.
		String[] graphCats = graphCategories.toArray(new String[graphCategories.size()]);
		int gcc = graphCats != null ? graphCats.length : 0;
		for (int i = 0; i < gcc; ++i)
		{
			String gcid = graphCats[i] + ".ID";
			graphCategories.add(gcid);
		}

		// Node categories are switched on by the matching GRAPH.* flag; NODE.TEXT depends on
		// GRAPH.TEXT.
		nodeCategories = new HashSet<>();
		nodeCategoriesWithId = new HashSet<>();

		coca = SelroTia_ConfiguredCategories.Instance();
		if (coca.isConfiguredCategoryEnabled("GRAPH.UDOKUMENT"))
			nodeCategories.add("NODE.UDOKUMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.EQUIPMENT"))
			nodeCategories.add("NODE.EQUIPMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.INPUT"))
			nodeCategories.add("NODE.INPUT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.OUTPUT"))
			nodeCategories.add("NODE.OUTPUT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.KENNZAHL"))
			nodeCategories.add("NODE.KENNZAHL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.DOKUMENT"))
			nodeCategories.add("NODE.DOKUMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.VPROZESS"))
			nodeCategories.add("NODE.VPROZESS");
		if (coca.isConfiguredCategoryEnabled("GRAPH.WERKZEUG"))
			nodeCategories.add("NODE.WERKZEUG");
		if (coca.isConfiguredCategoryEnabled("GRAPH.CHANCE"))
			nodeCategories.add("NODE.CHANCE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.RISIKO"))
			nodeCategories.add("NODE.RISIKO");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ZIEL"))
			nodeCategories.add("NODE.ZIEL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.TEXT"))
			nodeCategories.add("NODE.TEXT");

		nodeCategoriesWithId.addAll(nodeCategories);

		// Same array copy as for the graph categories, so NODE.RISIKO gains NODE.RISIKO.ID without
		// modifying the set during iteration.
		String[] ncids = nodeCategoriesWithId.toArray(new String[nodeCategoriesWithId.size()]);
		int ncidcount = ncids != null ? ncids.length : 0;
		for (int i = 0; i < ncidcount; ++i)
		{
			String idName = ncids[i] + ".ID";
			nodeCategoriesWithId.add(idName);
		}

		String strange = null;

		allCategories = new HashSet<>();
		allCategories.addAll(graphCategories);
		allCategories.addAll(nodeCategoriesWithId);

		// For most enabled categories both the GRAPH and the NODE key are added, so one
		// placeholder value can match two sources; PERSONAL, MASCHINE, ROLLE, PROZESSOWNER, the
		// NOTFALL kinds, AUDIT and NORM only get a GRAPH key.
		exportCategories = new LinkedHashSet<>();

		coca = SelroTia_ConfiguredCategories.Instance();

		if (coca.isConfiguredCategoryEnabled("GRAPH.EQUIPMENT"))
		{
			exportCategories.add("GRAPH.EQUIPMENT");
			exportCategories.add("NODE.EQUIPMENT");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.WERKZEUG"))
		{
			exportCategories.add("GRAPH.WERKZEUG");
			exportCategories.add("NODE.WERKZEUG");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.PERSONAL"))
			exportCategories.add("GRAPH.PERSONAL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.MASCHINE"))
			exportCategories.add("GRAPH.MASCHINE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.INPUT"))
		{
			exportCategories.add("GRAPH.INPUT");
			exportCategories.add("NODE.INPUT");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.OUTPUT"))
		{
			exportCategories.add("GRAPH.OUTPUT");
			exportCategories.add("NODE.OUTPUT");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.KENNZAHL"))
		{
			exportCategories.add("GRAPH.KENNZAHL");
			exportCategories.add("NODE.KENNZAHL");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.CHANCE"))
		{
			exportCategories.add("GRAPH.CHANCE");
			exportCategories.add("NODE.CHANCE");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.RISIKO"))
		{
			exportCategories.add("GRAPH.RISIKO");
			exportCategories.add("NODE.RISIKO");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.ZIEL"))
		{
			exportCategories.add("GRAPH.ZIEL");
			exportCategories.add("NODE.ZIEL");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.ROLLE"))
			exportCategories.add("GRAPH.ROLLE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.PROZESSOWNER"))
			exportCategories.add("GRAPH.PROZESSOWNER");
		if (coca.isConfiguredCategoryEnabled("GRAPH.DOKUMENT"))
		{
			exportCategories.add("GRAPH.DOKUMENT");
			exportCategories.add("NODE.DOKUMENT");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.UDOKUMENT"))
		{
			exportCategories.add("GRAPH.UDOKUMENT");
			exportCategories.add("NODE.UDOKUMENT");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.VPROZESS"))
		{
			exportCategories.add("GRAPH.VPROZESS");
			exportCategories.add("NODE.VPROZESS");
		}
		if (coca.isConfiguredCategoryEnabled("GRAPH.EQUIPMENT.NOTFALL"))
			exportCategories.add("GRAPH.EQUIPMENT.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.KENNZAHL.NOTFALL"))
			exportCategories.add("GRAPH.KENNZAHL.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.DOKUMENT.NOTFALL"))
			exportCategories.add("GRAPH.DOKUMENT.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ROLLE.NOTFALL"))
			exportCategories.add("GRAPH.ROLLE.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.AUDIT"))
			exportCategories.add("GRAPH.AUDIT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.NORM"))
			exportCategories.add("GRAPH.NORM");

		categoryNames = new TreeSet<>();

		coca = SelroTia_ConfiguredCategories.Instance();

		// Present regardless of configuration, so the report always lists the source process
		// placeholder and the text placeholder.
		categoryNames.add("SRC-VPROZESS");

		if (coca.isConfiguredCategoryEnabled("GRAPH.WERKZEUG"))
			categoryNames.add("WERKZEUG");
		if (coca.isConfiguredCategoryEnabled("GRAPH.EQUIPMENT"))
			categoryNames.add("EQUIPMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.PERSONAL"))
			categoryNames.add("PERSONAL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.MASCHINE"))
			categoryNames.add("MASCHINE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.INPUT"))
			categoryNames.add("INPUT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.KENNZAHL"))
			categoryNames.add("KENNZAHL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.CHANCE"))
			categoryNames.add("CHANCE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.RISIKO"))
			categoryNames.add("RISIKO");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ZIEL"))
			categoryNames.add("ZIEL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ROLLE"))
			categoryNames.add("ROLLE");
		if (coca.isConfiguredCategoryEnabled("GRAPH.PROZESSOWNER"))
			categoryNames.add("PROZESSOWNER");
		if (coca.isConfiguredCategoryEnabled("GRAPH.OUTPUT"))
			categoryNames.add("OUTPUT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.DOKUMENT"))
			categoryNames.add("DOKUMENT");
		if (coca.isConfiguredCategoryEnabled("GRAPH.VPROZESS"))
			categoryNames.add("VPROZESS");
		if (coca.isConfiguredCategoryEnabled("GRAPH.EQUIPMENT.NOTFALL"))
			categoryNames.add("EQUIPMENT.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.KENNZAHL.NOTFALL"))
			categoryNames.add("KENNZAHL.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.DOKUMENT.NOTFALL"))
			categoryNames.add("DOKUMENT.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.ROLLE.NOTFALL"))
			categoryNames.add("ROLLE.NOTFALL");
		if (coca.isConfiguredCategoryEnabled("GRAPH.UDOKUMENT"))
			categoryNames.add("UDOKUMENT");

		categoryNames.add("TEXT");
	}

	/**
	 * Reports which category names are used by the real nodes of the graph at prozessPath. Every
	 * name in categoryNames starts as "?", so the map lists all of them even when the graph cannot
	 * be imported, and a name becomes "OK" once some node value maps to it.
	 */
	Map<String, String> collectCategories(String prozessPath)
	{
		Map map = new LinkedHashMap<>();

		Iterator<String> iter = categoryNames.iterator();
		while (iter.hasNext())
		{
			String name = iter.next();
			map.put(name, "?");
		}

		Graph graph = GraphExportUtil.Instance().importGraph(prozessPath, true);
		if (graph == null)
			return map;

		Properties prop = graph.getGraphProps();
		// The first GRAPH.NZ entry, or null when the list is missing or empty, is passed to
		// prepareGraphNZ before the nodes are read; writeProzessFile and parseGraphProps do the
		// same for the graphs they read.
		List nz = prop != null ? (List) prop.get("GRAPH.NZ") : null;
		int nzc = nz != null ? nz.size() : 0;
		String nzDefString = null;
		if (nzc > 0)
			nzDefString = (String) nz.get(0);
		SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzDefString);

		Collection nodes = graph.getNodes();
		iter = null;
		Iterator<Node> nodeIter = nodes.iterator();
		while (nodeIter.hasNext())
		{
			Node node = nodeIter.next();
			if (!node.isRealNode())
				continue;

			Properties nodeProps = node.getNodeProps();
			if (nodeProps == null)
				continue;

			String nodeID = Node_Util.getNodeId(node, "");

			iter = nodeCategories.iterator();
			while (iter.hasNext())
			{
				String category = iter.next();

				// Each node category property is trimmed and then split at commas; empty
				// properties are skipped before splitting.
				String sval = StringUtil.trim(nodeProps.getProperty(category, ""));
				if (sval == null || sval.length() < 1)
					continue;

				String[] valList = sval.split(",");
				int vlc = valList != null ? valList.length : 0;

				for (int i = 0; i < vlc; ++i)
				{
					String val = StringUtil.toString(valList[i], true, "");
					val = StringUtil.normalize(val);
					String catId = val;

					// The order of these tests matters: VPROZESS is checked before PROZESS because
					// it contains it, and ROLLE.NOTFALL before ROLLE. For example "SRC.VPROZESS"
					// maps to SRC-VPROZESS, "VPROZESS.X" to VPROZESS, "PROZESSOWNER" to
					// PROZESSOWNER, and "KENNZAHL" stays KENNZAHL.
					if (StringUtil.startsWith(val, "SRC", false) && StringUtil.endsWith(val, "VPROZESS", false))
						catId = "SRC-VPROZESS";
					else if (StringUtil.contains(val, "VPROZESS", false))
						catId = "VPROZESS";
					else if (StringUtil.contains(val, "POW", false))
						catId = "PROZESSOWNER";
					else if (StringUtil.contains(val, "PROZESS", false))
						catId = "PROZESSOWNER";
					else if (StringUtil.contains(val, "ROLLE.NOTFALL", false))
						catId = "ROLLE.NOTFALL";
					else if (StringUtil.contains(val, "ROLLE", false))
						catId = "ROLLE";
					else if (StringUtil.contains(val, "${TEXT}", false))
						catId = "TEXT";

					// Values that do not map to a known category name, such as a disabled
					// category, are ignored rather than added to the report.
					if (categoryNames.contains(catId))
						map.put(catId, "OK");
				}
			}
		}

		return map;
	}

	/**
	 * Parses the source file and returns a TreeMap of its graph properties limited to
	 * allCategories plus GRAPH.COLOR_IN_PK. It returns null for an empty path, a failed parse or
	 * missing properties. As a side effect it stores the first GRAPH.TEXT value in graphText.
	 */
	private Map parseGraphProps(String prozessPath)
	{
		Map result = null;
		if (prozessPath == null || prozessPath.length() < 1)
			return result;

		ParseGraphXML parser = new ParseGraphXML();
		boolean res = parser.parseFile(prozessPath, true);
		if (!res)
			return result;

		Map props = parser.getCompleteGraphProps();
		if (props == null)
			return result;

		List nz = props != null ? (List) props.get("GRAPH.NZ") : null;
		int nzc = nz != null ? nz.size() : 0;
		String nzDefString = null;
		if (nzc > 0)
			nzDefString = (String) nz.get(0);
		SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzDefString);

		// The properties are copied into a TreeMap so the keys are visited in sorted order; the
		// result is a TreeMap as well.
		Map sortedMap = new TreeMap();
		result = new TreeMap();

		sortedMap.putAll(props);
		Iterator iter = null;

		int gpc = props.size();

		iter = sortedMap.keySet().iterator();
		for (; iter.hasNext();)
		{
			String propName = (String) iter.next();

			// GRAPH.TEXT is not copied into the result; only its first list item is kept, or ""
			// when the list is missing or empty.
			if (StringUtil.equals(propName, "GRAPH.TEXT", false))
			{
				List textList = (List) props.get(propName);
				graphText = StringUtil.listItemOr(textList, 0, "");
				continue;
			}

			if (!allCategories.contains(propName))
			{
				continue;
			}

			result.put(propName, props.get(propName));
		}

		// GRAPH.COLOR_IN_PK is not in allCategories, so it is added separately after the filtering
		// loop.
		Object pkCol = props.get("GRAPH.COLOR_IN_PK");
		if (pkCol != null)
			result.put("GRAPH.COLOR_IN_PK", pkCol);

		return result;
	}

	/**
	 * Derives the export path for a source file: the name relative to the given root type, without
	 * ".eyt", under targetDir, followed by the normalized suffix and ".eyt". For example, with a
	 * relative name a/Foo.eyt, suffix S and targetDir T, the result is T/a/FooS.eyt.
	 */
	private String buildTargetPath(String path, int rootType, String pathSuffix, String targetDir)
	{
		String targetPath = null;

		// ".eyt" is appended when missing so the relative conversion and the later strip work on a
		// file name.
		if (!StringUtil.endsWith(path, ".eyt", true))
			path = path + ".eyt";

		// A null suffix becomes "" before normalization, so a missing suffix never appears as the
		// text "null" in the path.
		pathSuffix = StringUtil.toString(pathSuffix, false, "");
		pathSuffix = StringUtil.normalizeSuffix(pathSuffix);

		String targetName = SelroTiaUtil.convertToRelativePath(path, rootType, true, "");

		targetName = StringUtil.stripTrailingString(targetName, ".eyt", true);

		targetPath = targetDir + "/" + targetName + pathSuffix + ".eyt";

		return targetPath;
	}

	/**
	 * Exports one process file under the root type 200 naming and returns the written file, or
	 * null when writeProzessFile fails at any step.
	 */
	private File buildFile(String path, String templatePath, String pathSuffix, String targetDir)
	{
		String targetPath = buildTargetPath(path, 200, pathSuffix, targetDir);

		return writeProzessFile(path, templatePath, targetPath);
	}

	/**
	 * Exports every process referenced by the chain at path into the matching process folder, then
	 * writes a rewritten chain file whose elements point at the new copies. The chain file is
	 * inserted at index 0, which collectModelFiles relies on when it records the chain. A stop
	 * request ends the loop early, and the chain is then written with the mappings collected so
	 * far.
	 */
	private List<File> collectChainFiles(String path, String templatePath, String pathSuffix, String targetDir,
			Future<Object> stopObj)
	{
		List result = new ArrayList<>();

		String targetPath = buildTargetPath(path, 100, pathSuffix, targetDir);
		String chainDir = targetDir;

		String projectDir = SelroTiaProps.Instance().getProjectDir();

		// Maps the chain target folder onto the process folder. For example, with projectDir /p
		// and targetDir /p/PROZESSKETTEN/x, prozPath becomes x and prozessDir /p/PROZESSE/x.
		String prozPath = StringUtil.stripLeadingString(chainDir, projectDir, true);
		prozPath = StringUtil.stripLeadingString(prozPath, "/PROZESSKETTEN/", false);
		String prozessDir = projectDir + "/PROZESSE/" + prozPath;
		// When targetDir is not under the project, prozPath is still absolute, so the process
		// folder is built by replacing /PROZESSKETTEN/ with /PROZESSE/, as in /ext/PROZESSKETTEN/x
		// becoming /ext/PROZESSE/x.
		if (File_Util.Instance().isAbsolutePath(prozPath))
		{
			prozPath = StringUtil.replaceText(prozPath, "/PROZESSKETTEN/", "/PROZESSE/");
			prozessDir = prozPath;
			String romo = null;
		}

		List<ChainElementMapping> chainMapping = new ArrayList<>();

		List chainRefList = ProcessChainRefs.listPTypeRefs(path, true, true, null);
		int crlc = chainRefList != null ? chainRefList.size() : 0;
		for (int i = 0; i < crlc; ++i)
		{
			if (ThreadUtil.queryStopObject(stopObj))
				break;

			RefPath refPath = (RefPath) chainRefList.get(i);
			String prozPath2 = refPath.path;

			// A process that fails to export is skipped and gets no mapping entry, so the
			// rewritten chain keeps the old reference for it.
			File prozFile = buildFile(prozPath2, templatePath, pathSuffix, prozessDir);
			if (prozFile == null)
			{
				continue;
			}

			ChainElementMapping cem = new ChainElementMapping();
			cem.oldPath = prozPath2;
			cem.newPath = prozFile.getPath();
			chainMapping.add(cem);
			result.add(prozFile);
		}

		// The chain's own target path is passed relative to root type 100, together with the
		// old-to-new path mappings.
		File chainFile = ProcessChainRefs.updateChainElements(path,
				SelroTiaUtil.convertAbsPathToRelativePath(targetPath, 100, ""), chainMapping,
				rootDir, false);
		if (chainFile != null)
			result.add(0, chainFile);

		return result;
	}

	/**
	 * Exports the processes and chains referenced by the model at path, then writes a rewritten
	 * model file listing the new copies, inserted at index 0. Processes go into the matching
	 * PROZESSE folder and chains into the matching PROZESSKETTEN folder. A stop request between
	 * the phases returns the files written so far without a model file.
	 */
	private List<File> collectModelFiles(String path, String templatePath, String pathSuffix, String targetDir,
			Future<Object> stopObj)
	{
		List result = new ArrayList();

		String targetPath = buildTargetPath(path, 500, pathSuffix, targetDir);
		String modelellDir = targetDir;

		String projectDir = SelroTiaProps.Instance().getProjectDir();

		// For example, with projectDir /p and targetDir /p/PROZESSMODELLE/m, prozPath is m,
		// prozessDir /p/PROZESSE/m and chainDir /p/PROZESSKETTEN/m.
		String prozPath = StringUtil.stripLeadingString(modelellDir, projectDir, true);
		prozPath = StringUtil.stripLeadingString(prozPath, "/PROZESSMODELLE/", false);

		String prozessDir = projectDir + "/PROZESSE/" + prozPath;
		String chainDir = projectDir + "/PROZESSKETTEN/" + prozPath;
		if (File_Util.Instance().isAbsolutePath(prozPath))
		{
			prozessDir = StringUtil.replaceText(prozPath, "/PROZESSMODELLE/", "/PROZESSE/");

			chainDir = StringUtil.replaceText(prozPath, "/PROZESSMODELLE/", "/PROZESSKETTEN/");
			String romo = null;
		}

		List<ProcessModelEntry> mappedElements = new ArrayList<>();

		List modelRefList = ProzessModell_Util.listModelRefs(path, false, false, true, -1, false, true, null);
		int mrlc = modelRefList != null ? modelRefList.size() : 0;
		for (int i = 0; i < mrlc; ++i)
		{
			if (ThreadUtil.queryStopObject(stopObj))
				break;

			RefPath refPath = (RefPath) modelRefList.get(i);
			String prozPath2 = refPath.path;

			// The RefPath from the list is changed in place and then stored in the entry, so
			// writeModelFile sees the PROZESSE/ tag on process references.
			refPath.extra2 = "PROZESSE/";

			File prozFile = buildFile(prozPath2, templatePath, pathSuffix, prozessDir);
			if (prozFile == null)
			{
				continue;
			}

			ProcessModelEntry pme = new ProcessModelEntry();
			pme.ref = refPath;
			pme.file = prozFile;

			mappedElements.add(pme);
			result.add(prozFile);
		}

		if (ThreadUtil.queryStopObject(stopObj))
			return result;

		List chainRefList = ProzessModell_Util.listChainRefs(path, true, true, null);
		int crlc = chainRefList != null ? chainRefList.size() : 0;
		for (int i = 0; i < crlc; ++i)
		{
			if (ThreadUtil.queryStopObject(stopObj))
				break;

			RefPath refPath = (RefPath) chainRefList.get(i);
			String chainPath = refPath.path;

			refPath.extra2 = "PROZESSKETTEN/";

			// collectChainFiles maps chainDir back to a process folder, so with the example above
			// the chain's processes land in /p/PROZESSE/m beside the model's own processes.
			List chainFiles = collectChainFiles(chainPath, templatePath, pathSuffix, chainDir, stopObj);

			if (chainFiles != null && chainFiles.size() > 0)
			{
				ProcessModelEntry pme = new ProcessModelEntry();
				pme.ref = refPath;
				// Index 0 is where collectChainFiles puts the rewritten chain file when it was
				// written.
				pme.file = (File) chainFiles.get(0);
				mappedElements.add(pme);
				result.addAll(chainFiles);
			}
		}

		if (ThreadUtil.queryStopObject(stopObj))
			return result;

		String relModelPath = SelroTiaUtil.convertAbsPathToRelativePath(targetPath, 500, "");
		// The placeholder name ${prozess} is run through the process naming rules, so the model
		// file receives an edit path pattern in the same folder and with the same suffix as the
		// exported processes.
		String projPath = "${prozess}";
		String projTargetPath = buildTargetPath(projPath, 200, pathSuffix, prozessDir);

		String relProzPath = SelroTiaUtil.convertAbsPathToRelativePath(projTargetPath, 200, null);
		// With rootDir set, the relative edit path is taken by stripping rootDir + "/PROZESSE/"
		// from the target path instead of using the conversion for type 200.
		if (rootDir != null && rootDir.length() > 0)
		{
			relProzPath = StringUtil.stripLeadingString(projTargetPath, rootDir + "/PROZESSE/", true);
		}

		String editPath = StringUtil.stripTrailingString(relProzPath, ".eyt", true);

		File modelFile = ProzessModell_Util.writeModelFile(path, relModelPath, rootDir, mappedElements, editPath,
				false);
		if (modelFile != null)
			result.add(0, modelFile);

		return result;
	}

	/**
	 * Public entry point that returns the written files. With singleFile set and a ".eyt" source
	 * it exports just that element by type. Otherwise sourcePath is treated as a folder pattern
	 * whose files are exported one by one. A type other than 200, 100 or 500 yields an empty
	 * result.
	 */
	public ExportResult collectFiles(String sourcePath, int sourceType, boolean singleFile, String templatePath,
			String pathSuffix, String targetDir, Future<Object> stopObj)
	{
		ExportResult resObj = new ExportResult();

		if (singleFile && StringUtil.hasSuffix(sourcePath, ".eyt"))
		{
			if (sourceType == 200)
			{
				File newFile = buildFile(sourcePath, templatePath, pathSuffix, targetDir);
				if (newFile != null)
					resObj.files.add(newFile);
			}
			else if (sourceType == 100)
			{
				List fileList = collectChainFiles(sourcePath, templatePath, pathSuffix, targetDir, stopObj);
				if (fileList != null)
					resObj.files.addAll(fileList);
			}
			else if (sourceType == 500)
			{
				List fileList = collectModelFiles(sourcePath, templatePath, pathSuffix, targetDir, stopObj);
				if (fileList != null)
					resObj.files.addAll(fileList);
			}
			return resObj;
		}

		boolean recurse = false;

		if (sourcePath.endsWith("/**/*"))
			recurse = true;

		sourcePath = StringUtil.stripTrailingString(sourcePath, "/*", false);
		sourcePath = StringUtil.stripTrailingString(sourcePath, "/**", false);

		List fileList = null;

		FileTreeWalker fileTW = null;
		fileTW = FileTreeWalker.Instance();

		// Type 200 sources are listed under the PROZESSE tree of the file tree walker, or from
		// disk through an EytFileFilter when no walker instance exists.
		if (sourceType == 200)
		{
			ExploreNode exploreNode = null;
			if (fileTW != null)
			{
				exploreNode = FileTreeWalker.getExploreNode("PROZESSE", sourcePath);
				if (recurse)
					fileList = FileTreeWalker.Instance().listFilesRecursive("PROZESSE", exploreNode, true);
				else
					fileList = FileTreeWalker.Instance().listFiles("PROZESSE", exploreNode);
			}
			else
			{
				EytFileFilter fileFilter = new EytFileFilter(true);
				fileList = File_Util.Instance().listFiles(sourcePath, recurse, fileFilter);
			}

			int flc = fileList != null ? fileList.size() : 0;
			for (int i = 0; i < flc; ++i)
			{
				// A stop request ends the loop between files; files written before it stay in the
				// result.
				if (ThreadUtil.queryStopObject(stopObj))
					break;

				File prozFile = (File) fileList.get(i);
				if (prozFile == null)
					continue;

				File newFile = buildFile(prozFile.getPath(), templatePath, pathSuffix, targetDir);
				if (newFile != null)
					resObj.files.add(newFile);
			}
		}
		else if (sourceType == 100)
		{
			// Type 100 sources come from the PROZESSKETTEN tree, and each chain contributes its
			// rewritten chain file followed by its process files.
			ExploreNode exploreNode = null;
			if (fileTW != null)
			{
				exploreNode = FileTreeWalker.getExploreNode("PROZESSKETTEN", sourcePath);
				if (recurse)
					fileList = FileTreeWalker.Instance().listFilesRecursive("PROZESSKETTEN", exploreNode, true);
				else
					fileList = FileTreeWalker.Instance().listFiles("PROZESSKETTEN", exploreNode);
			}
			else
			{
				EytFileFilter fileFilter = new EytFileFilter(true);
				fileList = File_Util.Instance().listFiles(sourcePath, recurse, fileFilter);
			}

			int flc = fileList != null ? fileList.size() : 0;
			for (int i = 0; i < flc; ++i)
			{
				if (ThreadUtil.queryStopObject(stopObj))
					break;

				File prozFile = (File) fileList.get(i);
				if (prozFile == null)
					continue;

				List chainFiles = collectChainFiles(prozFile.getPath(), templatePath, pathSuffix, targetDir, stopObj);
				if (chainFiles != null)
					resObj.files.addAll(chainFiles);
			}
		}
		else if (sourceType == 500)
		{
			// Type 500 sources come from the PROZESSMODELLE tree, and each model contributes its
			// model file, its processes and its chains' files.
			ExploreNode exploreNode = null;
			if (fileTW != null)
			{
				exploreNode = FileTreeWalker.getExploreNode("PROZESSMODELLE", sourcePath);
				if (recurse)
					fileList = FileTreeWalker.Instance().listFilesRecursive("PROZESSMODELLE", exploreNode, true);
				else
					fileList = FileTreeWalker.Instance().listFiles("PROZESSMODELLE", exploreNode);
			}
			else
			{
				EytFileFilter fileFilter = new EytFileFilter(true);
				fileList = File_Util.Instance().listFiles(sourcePath, recurse, fileFilter);
			}

			int flc = fileList != null ? fileList.size() : 0;
			for (int i = 0; i < flc; ++i)
			{
				if (ThreadUtil.queryStopObject(stopObj))
					break;

				File prozFile = (File) fileList.get(i);
				if (prozFile == null)
					continue;

				List modelFiles = collectModelFiles(prozFile.getPath(), templatePath, pathSuffix, targetDir, stopObj);
				if (modelFiles != null)
					resObj.files.addAll(modelFiles);
			}
		}

		return resObj;
	}

	/**
	 * Creates one exported process: parses the source properties, copies the template to
	 * targetPath, imports that copy and fills its nodes, then exports it back to targetPath. Nodes
	 * are handled in two passes: the first records which properties hold resolvable placeholders,
	 * and the second clears those properties and appends the source values. Returns the file, or
	 * null when a step fails; a failed final export deletes the target.
	 */
	private File writeProzessFile(String prozessPath, String templatePath, String targetPath)
	{
		File newFile = null;
		if (prozessPath == null || prozessPath.length() < 1)
			return newFile;

		Map props = parseGraphProps(prozessPath);
		if (props == null)
			return newFile;

		boolean res = IOUtil.Instance().checkCopy(templatePath, targetPath, 0);
		if (!res)
			return newFile;

		// textName is the text after a "/" in the source's relative path, falling back to the
		// whole relative path; it replaces ${TEXT} in the source process node.
		String selrotiaPath = SelroTiaUtil.Instance().getRelativePath(prozessPath, "");
		String textName = StringUtil.substringAfter(selrotiaPath, "/", false, false, false, selrotiaPath);

		Graph graph = GraphExportUtil.Instance().importGraph(targetPath, true);
		if (graph == null)
			return newFile;

		Properties prop = graph.getGraphProps();
		if (prop == null)
			return newFile;

		// The source's COLOR_IN_PK is a list, and only its first element is copied into the
		// template's graph properties.
		Object pkColor = props.get("GRAPH.COLOR_IN_PK");
		if (pkColor instanceof List)
		{
			List l = (List) pkColor;
			int lc = l != null ? l.size() : 0;
			if (lc > 0)
				prop.setProperty("GRAPH.COLOR_IN_PK", StringUtil.toString(l.get(0), true, ""));
		}

		List nz = prop != null ? (List) prop.get("GRAPH.NZ") : null;
		int nzc = nz != null ? nz.size() : 0;
		String nzDefString = null;
		if (nzc > 0)
			nzDefString = (String) nz.get(0);
		SelroTia_Graph_NZ.Instance().prepareGraphNZ(nzDefString);

		// Maps a node id to its list of NodeRef entries. Being a HashMap, the second pass does not
		// visit nodes in graph order.
		Map map = new HashMap();

		Collection nodes = graph.getNodes();
		Iterator iter = null;
		Iterator nodeIter = nodes.iterator();
		// The label lets the source process placeholder finish a node and jump straight to the
		// next one.
		nodeLoop: while (nodeIter.hasNext())
		{
			Node node = (Node) nodeIter.next();
			if (!node.isRealNode())
				continue;

			Properties nodeProps = node.getNodeProps();
			if (nodeProps == null)
				continue;

			String nodeID = Node_Util.getNodeId(node, "");

			iter = nodeCategories.iterator();

			while (iter.hasNext())
			{
				String category = (String) iter.next();

				// Unlike collectCategories, the raw property is split without trimming; each
				// element is trimmed and normalized afterwards.
				String sval = nodeProps.getProperty(category, "");
				if (sval == null || sval.length() < 1)
					continue;

				String nodeTyp = StringUtil.substringAfter(category, ".", false, false, false, "");

				String[] valList = sval.split(",");
				int vlc = valList != null ? valList.length : 0;

				for (int i = 0; i < vlc; ++i)
				{
					String val = StringUtil.toString(valList[i], true, "");
					val = StringUtil.normalize(val);

					// A source process placeholder clears its property, sets NODE.VPROZESS to "P:"
					// plus the source's type 200 relative path, and copies graphText into
					// NODE.LANGTEXT. It also replaces ${TEXT} in NODE.TEXT, so "Prozess ${TEXT}"
					// with textName a/Foo becomes "Prozess a/Foo". Categories already visited for
					// this node keep their references.
					if (StringUtil.startsWith(val, "SRC", false) && StringUtil.endsWith(val, "VPROZESS", false))
					{
						String vrhid = SelroTiaUtil.convertToRelativePath(prozessPath, 200, true, "");
						vrhid = "P:" + vrhid;

						nodeProps.setProperty(category, "");
						nodeProps.setProperty("NODE.VPROZESS", vrhid);
						if (graphText == null)
							graphText = "";
						nodeProps.setProperty("NODE.LANGTEXT", graphText);
						sval = nodeProps.getProperty("NODE.TEXT", "");
						sval = sval.replace("${TEXT}", textName);
						nodeProps.setProperty("NODE.TEXT", sval);
						// the source process node is complete, go on with the next node
						continue nodeLoop;
					}
					else if (StringUtil.contains(val, "VPROZESS", false))
					{
						// Values naming VPROZESS redirect the target property to NODE.VPROZESS,
						// which the second pass treats specially.
						category = "NODE.VPROZESS";
					}
					else if (StringUtil.contains(val, "POW", false) || StringUtil.contains(val, "PROZESS", false)
							|| StringUtil.contains(val, "ROLLE", false))
					{
					}

					// A value matches when "GRAPH." or "NODE." plus the value is an export key;
					// both can match. For example "KENNZAHL" with its category enabled yields
					// GRAPH.KENNZAHL and NODE.KENNZAHL. Unmatched values are left in the node
					// untouched.
					boolean found = false;

					List allList = new ArrayList();

					String gn = "GRAPH." + val;
					if (exportCategories.contains(gn))
					{
						found = true;
						allList.add(gn);
					}

					gn = "NODE." + val;
					if (exportCategories.contains(gn))
					{
						found = true;
						allList.add(gn);
					}

					if (found)
					{
						// Records the node, its id, the property to fill and the matched source
						// keys for the second pass.
						NodeRef nodeRef = new NodeRef(this);
						nodeRef.nodeId = nodeID;
						nodeRef.node = node;
						nodeRef.keys = allList;
						nodeRef.propName = category;

						List plist = (List) map.get(nodeID);
						if (plist == null)
						{
							plist = new ArrayList();
							map.put(nodeID, plist);
						}
						plist.add(nodeRef);
					}
				}
			}
		}

		int mapSize = map.size();

		// Holds nodeId-propName pairs so a property and its ".ID" are cleared only once. Several
		// placeholders in one property then accumulate: NODE.ROLLE set to "ROLLE,PROZESSOWNER"
		// gives two references, where the first clears and appends the ROLLE values and the second
		// appends "|" and the PROZESSOWNER values.
		Set refSet = new HashSet();
		// One IdProperty_Array is reused; appendIdTexts resets its content with setIdText on every
		// call.
		IdProperty_Array idProp = new IdProperty_Array();

		iter = map.keySet().iterator();
		for (; iter.hasNext();)
		{
			String nrk = (String) iter.next();
			List refList = (List) map.get(nrk);
			int rlc = refList != null ? refList.size() : 0;

			for (int i = 0; i < rlc; ++i)
			{
				NodeRef nodeRef = (NodeRef) refList.get(i);
				String nodeID = nodeRef.nodeId;
				Node node = nodeRef.node;
				String propName = nodeRef.propName;
				List allList = nodeRef.keys;

				// For NODE.VPROZESS, clearing empties NODE.DOKUMENT instead and leaves
				// NODE.VPROZESS and its ".ID" as they were, so appended values follow the current
				// NODE.VPROZESS text.
				boolean vprozId = "NODE.VPROZESS".equals(propName);

				Properties nodeProps = node.getNodeProps();

				int alc = allList != null ? allList.size() : 0;

				for (int j = 0; j < alc; ++j)
				{
					String allName = (String) allList.get(j);

					String refKey = nodeID + "-" + propName;
					if (!refSet.contains(refKey))
					{
						refSet.add(refKey);
						String propVal = nodeProps.getProperty(propName, "");
						if (vprozId)
							nodeProps.setProperty("NODE.DOKUMENT", "");
						else
							nodeProps.setProperty(propName, "");

						String propValID = null;
						if (!vprozId)
						{
							propValID = propName + ".ID";
							nodeProps.getProperty(propValID, "");
							nodeProps.setProperty(propValID, "");
						}
					}

					// ROLLE.NOTFALL is tested before ROLLE because it contains it. These kinds
					// resolve id entries to display texts through appendIdTexts with the matching
					// GRAPH ref type, while the remaining keys are joined as stored.
					if (allName.contains("ROLLE.NOTFALL"))
					{
						appendIdTexts(props, allName, idProp, nodeProps, propName, "GRAPH.ROLLE.NOTFALL");
					}
					else if (allName.contains("ROLLE"))
					{
						appendIdTexts(props, allName, idProp, nodeProps, propName, "GRAPH.ROLLE");
					}
					else if (allName.contains("AUDIT"))
					{
						appendIdTexts(props, allName, idProp, nodeProps, propName, "GRAPH.AUDIT");
					}
					else if (allName.contains("NORM"))
					{
						appendIdTexts(props, allName, idProp, nodeProps, propName, "GRAPH.NORM");
					}
					else if (allName.contains("PROZESSOWNER"))
					{
						appendIdTexts(props, allName, idProp, nodeProps, propName, "GRAPH.PROZESSOWNER");
					}
					else if (allName.contains("PERSONAL"))
					{
						appendIdTexts(props, allName, idProp, nodeProps, propName, "GRAPH.PERSONAL");
					}
					else if (allName.contains("MASCHINE"))
					{
						appendIdTexts(props, allName, idProp, nodeProps, propName, "GRAPH.MASCHINE");
					}
					else
					{
						// Generic case: the source values are joined and appended after a "|" when
						// the property already has text. Apart from VPROZESS keys, the joined id
						// text has any "|" removed and is appended directly, so "0|1" becomes
						// "01".
						List vList = (List) props.get(allName);
						List idList = (List) props.get(allName + ".ID");

						int vlc = vList != null ? vList.size() : 0;
						int ilc = idList != null ? idList.size() : 0;

						if (vlc > 0)
						{
							String vstr = SelroTiaUtil.Instance().joinValues(vList);
							String nodeVal = nodeProps.getProperty(propName, "");

							StringBuilder sbuf = new StringBuilder();
							sbuf.append(nodeVal);
							if (sbuf.length() > 0)
								sbuf.append("|");
							sbuf.append(vstr);
							nodeProps.setProperty(propName, sbuf.toString());

							if (allName.contains("VPROZESS"))
								continue;

							vstr = SelroTiaUtil.Instance().joinValues(idList);
							vstr = StringUtil.replaceText(vstr, "|", "");

							String nvalid = nodeProps.getProperty(propName + ".ID", "");

							sbuf = new StringBuilder();
							sbuf.append(nvalid);
							sbuf.append(vstr);
							nodeProps.setProperty(propName + ".ID", sbuf.toString());
						}
					}
				}

				// Runs after each reference's keys are applied, so a node with several references
				// is cleaned more than once.
				Graph_Util.cleanupNodeProps(node);
			}
		}

		Graph_Util.cleanupGraphProps(graph);

		// The filled graph overwrites the template copy at targetPath; on failure that copy is
		// deleted and null is returned.
		res = GraphExportUtil.Instance().exportGraph(graph, targetPath, 0);
		if (res)
		{
			newFile = new File(targetPath);
		}
		else
		{
			File_Util.Instance().deleteFile(targetPath, 0);
		}

		// Cleared so the next source starts without the previous graph text, although
		// parseGraphProps replaces it anyway.
		graphText = "";

		return newFile;
	}

	/**
	 * Appends the entries of a source category to a node property, resolving entries flagged as
	 * ids in the first ".ID" value into display texts of refType. Entries without a display text
	 * are dropped, and one "0" per kept entry is appended to the ".ID" property. For example,
	 * values "A|B|C" where B is an id with no display text give "A|C" and ids "00". Returns true
	 * in every case.
	 */
	private boolean appendIdTexts(Map props, String allName, IdProperty_Array idProp, Properties nodeProps,
			String propName, String refType)
	{
		String bockwurst = "";
		String rolleNZFlag = "";

		List idList = (List) props.get(allName + ".ID");
		String ids = StringUtil.listItemOr(idList, 0, "");

		idProp.setIdText(ids);

		List vList = (List) props.get(allName);
		String idTexts = StringUtil.listItemOr(vList, 0, "");

		// Only the first list item of the values and of the ids is used; the values are split at
		// "|" and each index is checked against the id flags.
		String[] sa = StringUtil.split(idTexts, "|");
		int sac = sa != null ? sa.length : 0;

		StringBuilder vsb = new StringBuilder();
		StringBuilder idsb = new StringBuilder();

		for (int i = 0; i < sac; ++i)
		{
			String cvi = sa[i];

			if (idProp.isTextIdAt(i))
			{
				cvi = IdProperty_Mgr.Instance().getDisplayTextForID("REF", true, refType, cvi);
				if (cvi == null || cvi.length() < 1)
					continue;
			}

			// idsb grows in step with vsb, so a separator is written only once an earlier entry
			// has been kept.
			if (idsb.length() > 0)
				vsb.append("|");
			vsb.append(cvi);

			// A kept entry is plain text at this point, including a resolved display text, so it
			// is marked "0".
			idsb.append("0");
		}

		String vstr = vsb.toString();
		String istr = idsb.toString();

		// The new entries are appended after a "|" when the property already has text, while the
		// ids are appended without a separator.
		String nv = nodeProps.getProperty(propName, "");

		StringBuilder sb = new StringBuilder();
		sb.append(nv);
		if (sb.length() > 0)
			sb.append("|");
		sb.append(vstr);

		nodeProps.setProperty(propName, sb.toString());

		nv = nodeProps.getProperty(propName + ".ID", "");

		sb = new StringBuilder();
		sb.append(nv);
		sb.append(istr);

		nodeProps.setProperty(propName + ".ID", sb.toString());

		return true;
	}

	/**
	 * Returns the process name for a type 200 path: the relative path with the type's root folder
	 * and leading "/" removed, cut before the type's suffix. Returns null for other types or when
	 * no ModelType is registered for 200.
	 */
	public static String extractProzessName(String path)
	{
		String prozessName = null;

		int type = SelroTiaUtil.detectTypeFromPath(path);
		if (type == 200)
		{
			String selrotiaPath = "";

			if (File_Util.Instance().isAbsolutePath(path))
				selrotiaPath = SelroTiaUtil.convertToRelativePath(path, 200, true, "");
			else
				selrotiaPath = SelroTiaUtil.Instance().getRelativePath(path, null);

			ModelType mt = ModelTypeRegistry.get(200);
			if (mt != null)
			{
				String rd2 = mt.rootDir;
				String pth = mt.suffix;

				selrotiaPath = StringUtil.substringAfter(selrotiaPath, rd2, false, true, false, "");
				selrotiaPath = StringUtil.stripLeadingString(selrotiaPath, "/", false);
				prozessName = StringUtil.substringBefore(selrotiaPath, pth, true, true, false, "");
			}
		}

		return prozessName;
	}

	/**
	 * Builds the model file location as root folder, "/", model path, suffix and ".eyt". For
	 * example, root R, model path a/Foo and suffix S give R/a/FooS.eyt. Returns null when the
	 * detected type has no ModelType.
	 */
	public static String getModelFilePath(String path)
	{
		String modelPath = null;

		String ref = null;

		int refType = SelroTiaUtil.detectTypeFromPath(path);

		ModelType mt = ModelTypeRegistry.get(refType);
		if (mt != null)
		{
			String rd2 = mt.rootDir;
			String pth = mt.suffix;

			ref = SelroTiaUtil.Instance().buildModelPath(path, "", refType);
			modelPath = rd2 + "/" + ref + pth + ".eyt";
		}

		return modelPath;
	}

	/**
	 * True only when path starts with the root folder of the registered type; a null path or an
	 * unregistered type gives false.
	 */
	public static boolean matchesModelRoot(int type, String path)
	{
		boolean res = false;

		if (path == null)
			return res;

		ModelType mt = ModelTypeRegistry.get(type);
		if (mt == null)
			return res;

		String rd2 = mt.rootDir;

		res = StringUtil.startsWith(path, rd2, true);

		return res;
	}

	/**
	 * Writes the turtle model of the element or folder at path, of the type 200, 100 or 500. Null
	 * when the type has no model or it is disabled.
	 */
	public static ExportResult createModel(String path, int type)
	{
		// Uses single-file mode with the type's template, suffix and root folder, and passes no
		// stop object.
		ModelType mt = ModelTypeRegistry.get(type);
		if (mt == null || !mt.enabled)
			return null;
		return new TurtleModelExporter().collectFiles(path, type, true, mt.templatePath, mt.suffix, mt.rootDir, null);
	}

	/**
	 * Regenerates the model for a saved editor path, but only when the type is enabled with a root
	 * folder, the path is outside that folder, and the model file already exists. This keeps
	 * saving a model file from exporting it into itself.
	 */
	public static void saveProzessModel(String editorPath, int type)
	{
		ModelType mt = ModelTypeRegistry.get(type);
		if (mt == null)
			return;

		String rd2 = mt.rootDir;

		if (!mt.enabled || rd2 == null || editorPath.startsWith(rd2))
			return;

		{
			String modelFile = getModelFilePath(editorPath);
			if (File_Util.Instance().isFile(modelFile))
			{
				System.out.println("SelroTia_DesktopPane.save() create turtlemodell prozess: " + modelFile);
				TurtleModelExporter exporter = new TurtleModelExporter();
				ExportResult resObj = exporter.collectFiles(editorPath, type, true, mt.templatePath, mt.suffix, rd2,
						null);
				int fsize = resObj.files.size();
				System.out.println("SelroTia_DesktopPane.save() create turtlemodell prozess done. succ=" + fsize);

				// The first result is opened; for chains and models it is the rewritten chain or
				// model file placed at index 0.
				if (fsize > 0)
				{
					ChooserHost chooser = SelroTiaProps.Instance().getDesktopManager();
					if (chooser != null)
						chooser.openPath(resObj.files.get(0).getPath());
				}
			}
		}
	}

	/**
	 * Removes the desktop entry of the old model file and copies that file to the model location
	 * of newPath. Returns early when either path has no model file location.
	 */
	public static void renameModel(String oldPath, String newPath)
	{
		String modelFile = null;
		String modelFile2 = null;

		modelFile = getModelFilePath(oldPath);
		if (modelFile == null)
			return;

		modelFile2 = getModelFilePath(newPath);
		if (modelFile2 == null)
			return;

		ChooserHost chooser = SelroTiaProps.Instance().getDesktopManager();
		ConfigEntry chooserEntry = chooser.findEntry(modelFile);
		if (chooserEntry != null)
			chooser.removeEntry(chooserEntry.getKey());

		if (File_Util.Instance().isFile(modelFile))
		{
			File_Util.Instance().copyFile(modelFile, modelFile2, true, 0);
		}
	}

	/**
	 * Removes the desktop entry of the model file for oldPath and deletes that file; returns early
	 * when no model file location exists.
	 */
	public static void deleteModel(String oldPath)
	{
		String modelFile = getModelFilePath(oldPath);
		if (modelFile == null)
			return;

		ChooserHost chooser = SelroTiaProps.Instance().getDesktopManager();
		ConfigEntry chooserEntry = chooser.findEntry(modelFile);
		if (chooserEntry != null)
			chooser.removeEntry(chooserEntry.getKey());

		File_Util.Instance().deleteFile(modelFile, 0);
	}
}
