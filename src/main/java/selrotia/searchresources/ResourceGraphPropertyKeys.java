/*
 * Builds static lookup tables for resource graph properties once, when the class is loaded. One is
 * a map from each listed ResourceType to its short text from CategoryMessages. The others are four
 * key sets, derived from the process owner type, Diagram_Graph.GRAPH_PROP_INI_NAMES, the
 * configured categories and Abstract_Node.NODE_PROP_INI_NAMES. The four constants at the end refer
 * to these same set objects, so a change to one shows in the other.
 */
package selrotia.searchresources;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import core.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.SelroTia_ConfiguredCategories;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Abstract_Node;

class ResourceGraphPropertyKeys {

	// Zuordnung Ressourcentyp : Kurztext
	static Map<ResourceType, String> categoryTexts;
	static {
		// A LinkedHashMap keeps insertion order, so iteration yields the types in exactly the
		// order listed here. Each text is fetched once and not refreshed afterwards.
		categoryTexts = new LinkedHashMap<ResourceType, String>();
		categoryTexts.put(ResourceType.PROZESSOWNER, CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.KTXT"));
		categoryTexts.put(ResourceType.UDOKUMENT, CategoryMessages.getInstance().Get("GRAPH.UDOKUMENT.KTXT"));
		categoryTexts.put(ResourceType.NORM, CategoryMessages.getInstance().Get("GRAPH.NORM.KTXT"));
		categoryTexts.put(ResourceType.EQUIPMENT, CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.KTXT"));
		categoryTexts.put(ResourceType.EQUIPMENT_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.NOTFALL.KTXT"));
		categoryTexts.put(ResourceType.PERSONAL, CategoryMessages.getInstance().Get("GRAPH.PERSONAL.KTXT"));
		categoryTexts.put(ResourceType.MASCHINE, CategoryMessages.getInstance().Get("GRAPH.MASCHINE.KTXT"));
		categoryTexts.put(ResourceType.INPUT, CategoryMessages.getInstance().Get("GRAPH.INPUT.KTXT"));
		categoryTexts.put(ResourceType.OUTPUT, CategoryMessages.getInstance().Get("GRAPH.OUTPUT.KTXT"));
		categoryTexts.put(ResourceType.KENNZAHL, CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.KTXT"));
		categoryTexts.put(ResourceType.KENNZAHL_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.NOTFALL.KTXT"));
		categoryTexts.put(ResourceType.AUDIT, CategoryMessages.getInstance().Get("GRAPH.AUDIT.KTXT"));
		categoryTexts.put(ResourceType.DOKUMENT, CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.KTXT"));
		categoryTexts.put(ResourceType.DOKUMENT_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.NOTFALL.KTXT"));
		categoryTexts.put(ResourceType.VPROZESS, CategoryMessages.getInstance().Get("GRAPH.VPROZESS.KTXT"));
		categoryTexts.put(ResourceType.ROLLE, CategoryMessages.getInstance().Get("GRAPH.ROLLE.KTXT"));
		categoryTexts.put(ResourceType.ROLLE_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.ROLLE.NOTFALL.KTXT"));
		categoryTexts.put(ResourceType.WERKZEUG, CategoryMessages.getInstance().Get("GRAPH.WERKZEUG.KTXT"));

		categoryTexts.put(ResourceType.SCHLAGWORT, CategoryMessages.getInstance().Get("GRAPH.SCHLAGWORT.KTXT"));
		categoryTexts.put(ResourceType.CHANCE, CategoryMessages.getInstance().Get("GRAPH.CHANCE.KTXT"));
		categoryTexts.put(ResourceType.RISIKO, CategoryMessages.getInstance().Get("GRAPH.RISIKO.KTXT"));
		categoryTexts.put(ResourceType.ZIEL, CategoryMessages.getInstance().Get("GRAPH.ZIEL.KTXT"));
	} // end static

	static Set<String> graphPropertyNames;
	static Set<String> ownerKeys;
	static Set<String> enabledGraphKeys;
	static Set<String> nodePropertyNames;
	static {
		// Graph-Properties: Prozessowner und Diagram_Graph.GRAPH_PROP_INI_NAMES
		graphPropertyNames = new LinkedHashSet<String>();
		graphPropertyNames.add("GRAPH."+ResourceType.PROZESSOWNER.toString());

		List<String> keys = Diagram_Graph.GRAPH_PROP_INI_NAMES;
		// A null list gives zero passes, so the set then holds only the process owner key.
		int lengthGraphPropertyNames = keys != null ? keys.size() : 0;
		for (int i=0;i<lengthGraphPropertyNames;i++) {
			String key = keys.get(i);
			// Each ini key is stored in two spellings. The first takes the part after "GRAPH.",
			// turns its dots into underscores and puts the prefix back; the second is the key as
			// given. So "GRAPH.A.B" adds "GRAPH.A_B" and "GRAPH.A.B". The regex "\\." escapes the
			// dot, which would otherwise match every character. A key with no further dots yields
			// the same string twice, and the set keeps it once.
			key = StringUtil.substringAfter(key, "GRAPH.", true, false, false, key);
			key = "GRAPH."+key.replaceAll("\\.", "_");
			graphPropertyNames.add(key);
			graphPropertyNames.add(keys.get(i));
		} // end for

		// Owner Node
		ownerKeys = new LinkedHashSet<String>();
		ownerKeys.add("GRAPH."+ResourceType.PROZESSOWNER.toString());

		// Enabled Graph Nodes
		enabledGraphKeys = new LinkedHashSet<String>();
		enabledGraphKeys.add("GRAPH."+ResourceType.PROZESSOWNER.toString());
		enabledGraphKeys.add("GRAPH."+ResourceType.NORM.toString());
		// The AUDIT key is added only if that category is enabled at class load; later
		// configuration changes do not reach this set.
		if (SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.AUDIT")) {
			enabledGraphKeys.add("GRAPH."+ResourceType.AUDIT.toString());
		} // end if

		// Node-Properties aus Abstract_Node.NODE_PROP_INI_NAMES
		nodePropertyNames = new LinkedHashSet<String>();
		List<String> anNodeKeys = Abstract_Node.NODE_PROP_INI_NAMES;
		int laNodePropertyNames = anNodeKeys != null ? anNodeKeys.size() : 0;
		for (int i=0;i<laNodePropertyNames;i++) {
			String key = anNodeKeys.get(i);
			// This uses the same two-spelling scheme with the "NODE." prefix: "NODE.A.B" adds
			// "NODE.A_B" and "NODE.A.B".
			key = StringUtil.substringAfter(key, "NODE.", true, false, false, key);
			key = "NODE."+key.replaceAll("\\.", "_");
			nodePropertyNames.add(key);
			nodePropertyNames.add(anNodeKeys.get(i));
		} // end for

	} // end static

	// The key sets by the elements the lost-file analysis reads: models, processes, process steps, texts.
	static final Set<String> PROZESSMODELL_KEYS = ownerKeys;
	/**
	 * Static initializers run in textual order, so these constants and PROZESSMODELL_KEYS above
	 * read the sets after the blocks have built them. Moved above the blocks, they would stay
	 * null.
	 */
	static final Set<String> PROZESS_KEYS = graphPropertyNames;
	static final Set<String> PROZESSSCHRITT_KEYS = nodePropertyNames;
	static final Set<String> TEXT_KEYS = enabledGraphKeys;

} // end class
