/*
 * Exports one process graph file to JSON. exportGraphToJson loads the graph and prepares the
 * SelroTia_Graph_NZ singleton from the graph properties. It then fills a "PROZESS" object with
 * graph-level references, V-process references, extra data and the process owner, and adds one
 * "PROZESSSCHRITT.<id>" object per real node. addReferenceEntries turns each RefPath list into
 * flat indexed keys on the object it is given. The finished JSON is written to xx.json with indent
 * 2 and opened only if the write succeeds.
 */
package selrotia.export_json;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSON_Util;

import core.util.StringUtil;
import core.util.FileCleanup;

import selrotia.IdProperty_Mgr;
import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RTF_Util;

public class ProzessJsonExport {
		
	// Adds indexed ID/TXT/KTXT/REF/PATH entries per enabled category
	public static void addReferenceEntries(List<RefPath> refPaths, JSONObject jsonResult, boolean addAllCats) {
		// A null list counts as empty, so nothing is added.
		int numRefPaths = refPaths != null ? refPaths.size() : 0;		
		
		// Holds the next free index for each category within this call. Entries of one category
		// get 0, 1, 2 and so on, regardless of entries from other categories in between.
		Map<String, Integer> catMap = new HashMap<String, Integer>();
		for (int i = 0; i < numRefPaths; i++) {
			RefPath refPath = refPaths.get(i);
			
			String cat = refPath.cat, id = refPath.id, 
				txt = refPath.txt, ktxt = refPath.ktxt, ref = refPath.ref, path = refPath.path;
			
			// References without a category are skipped completely.
			if (cat != null) {
				String filterCat_OLD = cat; 
				// When addAllCats is false, the enable check uses the GRAPH form of the category,
				// so a category such as NODE.X is checked as GRAPH.X. The JSON keys still use the
				// original category.
				if (! addAllCats) {
					filterCat_OLD = "GRAPH." + StringUtil.substringAfter(cat, "NODE.", true, false, false, cat);
				}
				if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(filterCat_OLD)) {
					// The index is looked up by the original category, not by the filter category,
					// so the keys number on from whatever this category has already written.
					Integer idx = catMap.get(cat);
					if (idx == null) {
						idx = 0;
						catMap.put(cat, idx);
					}
					// Writes five flat keys per entry, with null values turned into "". For
					// example, the second enabled entry of category C writes C[1].ID, C[1].TXT,
					// C[1].KTXT, C[1].REF and C[1].PATH.
					jsonResult.put(cat+"["+idx+"].ID", StringUtil.toString(id, true, ""));
					jsonResult.put(cat+"["+idx+"].TXT", StringUtil.toString(txt, true, ""));
					jsonResult.put(cat+"["+idx+"].KTXT", StringUtil.toString(ktxt, true, ""));
					jsonResult.put(cat+"["+idx+"].REF", StringUtil.toString(ref, true, ""));
					jsonResult.put(cat+"["+idx+"].PATH", StringUtil.toString(path, true, ""));
					// The index is raised only after an entry is actually written, so disabled
					// entries leave no gaps.
					catMap.put(cat, idx+1);
				}
			}
		}
	}
	
	public static void exportGraphToJson(String graphPath) {
				
		GraphPath gp = new GraphPath();
		gp.path = graphPath;
		// Load failure shows up either as null or as a NullGraph. Both lead to nothing being
		// exported, and only the "graph: false" line is printed.
		Graph graph = gp.loadGraphFromFile();
		
		boolean ok = graph != null && ! (graph instanceof NullGraph);
		System.out.println("graph: "+ok);
		if (ok) {
			JSONObject json = new JSONObject();
		
			Properties graphProps = graph.getGraphProps();
			// Prepared from the graph properties before any addReferenceEntries call, because
			// those calls ask the same singleton whether each category is enabled.
			SelroTia_Graph_NZ.Instance().prepareGraphNZ(graphProps);
			
			JSONObject prozess = new JSONObject(); 
			json.put("PROZESS", prozess);
			{
				List<RefPath> refPaths = Graph_Util.getAllReferences(null, graph, true, false, null);
				addReferenceEntries(refPaths, prozess, false);

				refPaths = Graph_Util.getAllVProzesse(graph, true, false, null);
				addReferenceEntries(refPaths, prozess, false);
				
				// Graph extra data is merged into the PROZESS object as string values next to the
				// reference keys.
				JSON_Util.putAllStrings(prozess, Graph_Util.getAllExtraData(graph));
				
				String nkey = "GRAPH.PROZESSOWNER", propVal = graphProps.getProperty(nkey, "");
				
				// The owner entry is written only when GRAPH.PROZESSOWNER is non-empty.
				if (StringUtil.length(propVal, true, 0) > 0) {
					String tval;

					int idx = 0;
					
					// Ein Objekt fuer Prozessowner
					
					tval = graphProps.getProperty(nkey+".ID", "");
					String s_id = null, s_txt = null, s_ktxt = null, s_ref = null, s_path = null;
					// When the ".ID" property is "1", the owner value is an ID whose TXT, KTXT and
					// REF texts are looked up through IdProperty_Mgr. Otherwise the raw value is
					// used for all three texts and ID stays empty.
					if ("1".equals(tval)) {
						s_id    = propVal;
						s_txt   = IdProperty_Mgr.Instance().getDisplayTextForID("TXT", false, nkey, propVal);
						s_ktxt  = IdProperty_Mgr.Instance().getDisplayTextForID("KTXT", false, nkey, propVal);
						s_ref   = IdProperty_Mgr.Instance().getDisplayTextForID("REF", false, nkey, propVal);
					} else {
						s_id    = null;
						s_txt   = propVal;
						s_ktxt  = propVal;
						s_ref   = propVal;
					}
					// The document path is derived from REF in both cases.
					s_path = RefPath.resolveDocPath(s_ref);
					
					// Always index 0: at most one owner entry is written, in the same key layout
					// addReferenceEntries uses.
					prozess.put(nkey+"["+idx+"].ID", StringUtil.toString(s_id, true, ""));
					prozess.put(nkey+"["+idx+"].TXT", StringUtil.toString(s_txt, true, ""));
					prozess.put(nkey+"["+idx+"].KTXT", StringUtil.toString(s_ktxt, true, ""));
					prozess.put(nkey+"["+idx+"].REF", StringUtil.toString(s_ref, true, ""));
					prozess.put(nkey+"["+idx+"].PATH", StringUtil.toString(s_path, true, ""));
				}
				
			}
			
			int nodeIndex = 0;
			Collection <Node> nodes = graph.getNodes();		
			for (Node node : nodes) {
				// Only real nodes get a process-step object.
				if (! node.isRealNode()) {
					continue;
				}
				Properties nProps = node.getNodeProps();
				
				// A random UUID is passed to getNodeId as the fallback value. The same prefixed
				// string serves as both the JSON key and the NODE.ID value.
				String nodeID = "PROZESSSCHRITT." + Node_Util.getNodeId(node, UUID.randomUUID().toString());
				
				JSONObject prozessschritt = new JSONObject();
				json.put(nodeID, prozessschritt);

				{
						
					prozessschritt.put("NODE.ID", nodeID);
					
					String text = nProps.getProperty("NODE.TEXT");
					// The raw NODE.TEXT is stored, and a plain-text form converted by RTF_Util
					// with StringUtil.LSEP line breaks is stored beside it. NODE.LANGTEXT below
					// gets the same pair.
					prozessschritt.put("NODE.TEXT", text);
					
					String txt2 = RTF_Util.Instance().getTextAs(text, true, true, StringUtil.LSEP);
					prozessschritt.put("NODE.TEXT.PLAIN", txt2);
					
					
					// Node references use the same indexed key layout as the graph references, but
					// inside the node's own object.
					List<RefPath> refPaths = Node_Util.getAllReferences(node);
					addReferenceEntries(refPaths, prozessschritt, false);
					
					JSON_Util.putAllStrings(prozessschritt, Node_Util.getAllExtraData(node));
					
					String bounds = Node_Util.convertBoundsToString(node, null, "");
					prozessschritt.put("NODE.BOUNDS", bounds);
					
					text = nProps.getProperty("NODE.LANGTEXT");
					prozessschritt.put("NODE.LANGTEXT", text);
					
					txt2 = RTF_Util.Instance().getTextAs(text, true, true, StringUtil.LSEP);
					prozessschritt.put("NODE.LANGTEXT.PLAIN", txt2);
				}
			}		
			
			// The file name is relative, so it lands in the process working directory.
			File outFile = new File("xx.json");
			boolean ok2 = JSON_Util.writeObject(outFile, json, 2, 0);
			if (ok2) {
				FileCleanup.open(outFile);
			}
		}
	}
	
	/**
	 * Sets the project directory on SelroTiaProps before exporting a graph under that directory's
	 * PROZESSE folder.
	 */
	public static void main(String[] args) {
		System.out.println("ExportToJson01.main()");
		
		String projDir = "D:\\TS\\ET\\PRJ\\Web_Export01";
		SelroTiaProps.Instance().setProjectDir(projDir);
		
		String graphPath = projDir + "/PROZESSE/p 01a.eyt";

		exportGraphToJson(graphPath);
		
	}

}
