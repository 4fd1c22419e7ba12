/*
 * Builds HTML tooltip text for diagram nodes and for whole graphs from their property sets, plus a
 * few helpers around it: a lazily loaded indicator icon, reading or creating a paint combo box
 * from the project's cfg directory, merging a map into Properties while removing duplicate list
 * entries, and looking up swimlane role text at a node's corner. Both tooltip builders follow the
 * same path: split each configured property value on '|', label each row through CategoryMessages,
 * resolve entries that an IdProperty_Array marks as IDs through IdProperty_Mgr, and wrap the
 * result to tooltip width. The public flag tooltipsEnabled switches both builders off, so they
 * return null. The only other shared static state is the icon cache and the indicator image path.
 */
package selrotia.diag;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;

import ts.gui.HtmlEncoder;
import ts.gui.ImageMgr;
import ts.gui.TSGuiUtil;
import ts.gui.jconfigure.JPaintComboBox;
import core.util.NumberParser;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.ValueListener;

import selrotia.HtmlTextUtil;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ImageUrls;
import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.barchart_in_table.FormatKind;
import selrotia.barchart_in_table.TimeUnit;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.kennzahl.Keza_Util;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.util.DisplayStyle;
import selrotia.util.ProzessModell_Util;

public class EditUtil {

   public static boolean   NODE_INDICATOR_ENABLED = true;
   
   /**
    * Set before the load is attempted, so a load that yields null is never retried; later calls
    * keep returning null.
    */
   private static boolean iconLoaded = false;
   private static ImageIcon tabIndicatorIcon = null;
   
   /**
    * Loads the indicator icon through ImageMgr on the first call and returns the cached instance,
    * or null, on later calls.
    */
   public static ImageIcon getTabIndicatorIcon() {
	  
	  if (!iconLoaded) {
		 iconLoaded = true;
		 
		 tabIndicatorIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/indicator003.gif");
	  }
	  
	  return  tabIndicatorIcon;
   }
   
   /**
    * Used as the component width for both reading and creating the combo box.
    */
   public static final int DEFAULT_CONFIG_SIZE = 30;
   
   /**
    * Reads a JPaintComboBox for the given slot from the project's cfg directory;
    * if none can be read, a new one is created.
    */
   public static JPaintComboBox  readJPaintComboBox(String slotName, 
		                                            String baseDir,
		                                            JPaintComboBox paint,
		                                            ValueListener lv) {
	  
	  System.out.println("EditUtil.read_JPaintComboBox(): "+slotName);
	  JPaintComboBox comboBox = null;
	  
	  int componentWidth = DEFAULT_CONFIG_SIZE;
	  String propertiesPath = SelroTiaProps.Instance().getProjectDir()+"/cfg";
	  boolean withIndex = true;
	  
	  // The listener is passed as null to read, and only the fallback create receives lv.
	  comboBox = JPaintComboBox.read(propertiesPath,
			                                  withIndex,
			                                  slotName,
			                                  componentWidth,
			                                  baseDir,
			                                  paint,
			                                  null);
	  
	  if (comboBox != null) {
		 return comboBox;
	  }
		 
	  // Reached when read returns null, for example when no saved configuration exists for
	  // slotName.
	  return JPaintComboBox.create(componentWidth, baseDir, paint, lv);
   }
   
   /**
    * Collects sections separated by <hr> in this order: node text, symbol name with icon, swimlane
    * role, long text, dwell time, and the property rows. It then wraps them in html and p tags.
    * Returns null when tooltips are off, when node is null, or when no section produced text. For
    * graph type 500 with PM_KEZA_ENABLED, the Keza tooltip is returned as is, without the
    * wrapping.
    */
   public static String getNodeTooltip(Graph graph, Node node) {
	  
	  if (!tooltipsEnabled || node == null) return null;
	 
	  Properties localProps = null;
	  
	  Properties nodeProps = node.getNodeProps();
	  // An empty Properties fallback lets every later getProperty call run without null checks.
	  localProps = nodeProps != null ? nodeProps : new Properties();

	  
	  boolean is_real_node = node.isRealNode();
	 
	  // The graph type is computed once; the value 500 gates the Keza shortcut, the node text and
	  // the symbol row.
	  int gt = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
		 
	  // The early return skips every section below and the final html/width wrapping.
	  if (gt == 500) {
		  if (Keza_Util.PM_KEZA_ENABLED) {
			  String keza_text = Keza_Util.getKezaTooltip(node);
			  return keza_text;
		  }
	  }
	  
	  StringBuilder sb = new StringBuilder();
	  
	  // -----------------Node Text---------
	  
	  if (SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS",
			                                           "PM_DISPLAY_NODETEXT",
			                                           false)  && gt == 500) {
		 String node_text = Node_Util.getNodeTextAsPlainText(node, true,
		                                                     "", "");
		 if (StringUtil.length(node_text, true, 0) > 0) {
			// Each section adds <hr> only when something is already in sb, so the tooltip never
			// starts with a rule.
			if (sb.length() > 0) sb.append("<hr>");
			sb.append(node_text);
		 }
	  }
	  
	  // -------------- Row 1: Element token ----------
	  
	  if (gt == 500) {
		 String symbol_name = ProzessModell_Util.getSymbolName(node,  "");
		 if (StringUtil.length(symbol_name,true,0) > 0) {
			if (sb.length() >0) sb.append("<hr>");
		    // The symbol type picks the icon URL. For example, type 300 gives "<img
		    // src=...symbolUrl300>&nbsp;Name". Any type not listed falls back to the bare name.
		    int conf_type = ProzessModell_Util.getSymbolType(node);
		    if (conf_type == 500 ) {  
		      sb.append("<img src=\""+ImageUrls.symbolUrl500+"\">&nbsp;"+symbol_name);
		    } else if (conf_type  == 100 ) {
		      sb.append("<img src=\""+ImageUrls.symbolUrl100+"\">&nbsp;"+symbol_name);
		    } else if (conf_type == 200 ) { 
		      sb.append("<img src=\""+ImageUrls.symbolUrl200+"\">&nbsp;"+symbol_name);
		    } else if (conf_type== 300 ) {  
		      sb.append("<img src=\""+ImageUrls.symbolUrl300+"\">&nbsp;"+symbol_name);
			} else if (conf_type == 1100) {
			   sb.append("<img src=\""+ImageUrls.symbolUrl1100+"\">&nbsp;"+symbol_name);
			} else if (conf_type == 2100) {
			   sb.append("<img src=\""+ImageUrls.symbolUrl2100+"\">&nbsp;"+symbol_name);
			} else {
			   sb.append(symbol_name);
			}
		 }
	  }
	  
	  // ----------- Swimlane Rolle
	  Rectangle2D bounds_2 = node.getBoundsRef();
	  // Looks up the role at the top-left corner of the node bounds. An empty result, or a null
	  // one when graph is null, adds nothing.
	  String rolle_text = fetchNodeRolleText(graph,  
			                                 bounds_2, true);
	  if (rolle_text != null && rolle_text.length() > 0) {
		 if (sb.length()>0) sb.append("<hr>");
		 sb.append(rolle_text);
	  }
	  
      // --------------Langtext---------------------
	  
	  String langdoc = localProps.getProperty("NODE.LANGTEXT", null);
	  // The plain-text version only decides whether the long text has real content. What is shown
	  // is the body extracted from the raw document, so a document with markup but no text is
	  // skipped.
	  String langtext = 	RTF_Util.Instance().getPlainText(langdoc);
	  
	  if (langtext != null && langtext.length() > 0) {
		 
		 String langtext_minimzed = HtmlTextUtil.extractBody(langdoc, false, 
				                                             Double.valueOf(0.6));
		 if (langtext_minimzed != null && langtext_minimzed.length() > 0) {
		   if (sb.length()>0) sb.append("<hr>");
		   sb.append(langtext_minimzed);
		 }
	  }
	  
	  // -------Verweilzeit----------------------------
	  
	  if (is_real_node) {
		  
		 String verweilzeit_val = 
				 localProps.getProperty("NODE.VWZ_VAL", null);
		  
		 String verweilzeit_einheit = 
				 localProps.getProperty("NODE.VWZ_UNIT", null);
		  
		  
		 if (verweilzeit_val != null && verweilzeit_val.length() > 0 &&
			 verweilzeit_einheit != null  && verweilzeit_einheit.length() > 0) {
			  
			 Double d = NumberUtil.scanDouble(verweilzeit_val, null);
			  
			 TimeUnit tu = TimeUnit.parse(verweilzeit_einheit);
			  
			 // A value that scanDouble cannot parse or a unit that TimeUnit.parse rejects drops
			 // the dwell-time section silently. For example, a value of "2.5" with a recognised
			 // unit gives the translated label, ": ", the formatted number and the unit's display
			 // name.
			 if (d != null && tu != null) {
			    FormatKind fk = FormatKind.DEFAULT;
			    String val_txt = NumberParser.format(fk, d, "");
				String ergebnis = 
				           SelroTiaMsg.Instance().Get("&Verweilzeit")+": "+val_txt+" "+tu.getDisplayName();
				if (sb.length()>0) sb.append("<hr>");
			    sb.append(ergebnis);
			 }
		 }
	  }
	  
	  // ----------Node properties as plain list (disabled)----------
	  
	  final boolean DOCK_COLLECT_TO_HTML = false;
	  BEGIN_DOCK_TO_HTML:
	  {
		  
		 if (!DOCK_COLLECT_TO_HTML) break BEGIN_DOCK_TO_HTML;
		  
		 String[] strings = null; int size = 0;
		 String prop_val = null;
		  
		 for (int i = 0; i < Abstract_Node.NODE_PROP_INI_NAMES.size(); i++) {
			 
			String prop_name = Abstract_Node.NODE_PROP_INI_NAMES.get(i);
			prop_val = localProps.getProperty(prop_name, null);
			if (prop_val == null || prop_val.length()<=0) continue;
			strings = StringUtil.split(prop_val, "|");
			if (strings == null) continue;
			size = strings.length;
			for (int j = 0; j <size; j++) {
			   String val = strings[j];
			   sb.append(val);
			   sb.append("<br>");
			}
			sb.append("<hr>");
		 }
		  
	  }
	  
	  final boolean MIDFORMER_1 = true;
	  
	  // Two passes. The first collects one row per property with a non-empty value. The second
	  // renders the rows into sb_1, which is appended to sb only if non-empty. The block runs only
	  // for real nodes.
	  BEGIN_MIDFORMER_1: {
		  
		  if (!is_real_node) break BEGIN_MIDFORMER_1;
		  
		  if (!MIDFORMER_1) break BEGIN_MIDFORMER_1;
		  
		  int knowledge_index = -1;
		  
		  StringBuilder sb_1 = new StringBuilder();
		  String prop_name;
		  
		  int  nodePropertyCount  = Abstract_Node.NODE_PROP_INI_NAMES.size();
		  int rows_count = 0;
		  
		  List<String> row_labels    = new ArrayList<String>(nodePropertyCount);
		  List<String[]>  row_str_arrays = new ArrayList<String[]>(nodePropertyCount);
		  // Holds the value of the matching ".ID" property for each row. It may hold null when
		  // that property is absent.
		  List<String> row_id_props = new ArrayList<String>(nodePropertyCount);
		  // Maps the compact row index back to the property name, because skipped properties make
		  // the row index differ from the loop index. If property 0 is empty and property 1 has
		  // values, row 0 maps to property 1's name.
		  Map<Integer,String> kennzahl_row_map = new HashMap<Integer,String>();
		  
		  String prop_val;
		  String[] strings;
		  String id_prop;
		  String row_label;
		  
		  for (int i = 0; i < nodePropertyCount; i++) {
			  
		     prop_name = Abstract_Node.NODE_PROP_INI_NAMES.get(i);
			 id_prop = prop_name+".ID";
			 prop_val = localProps.getProperty(prop_name,null);
			 String id_prop_val = localProps.getProperty(id_prop,null);
			 
			 if (prop_val == null || prop_val.length()<=0) continue;
			 
			 strings = StringUtil.split(prop_val, "|");
			 if (strings == null || strings.length <= 0) continue;
			 
			 StringBuilder sb_row = new StringBuilder(); // clear
			 
			 row_label = CategoryMessages.getInstance().Get(prop_name+".TXT");
			  
			 // Every row label is prefixed with the indicator image, referenced by URL, with "?"
			 // as its alt text.
			 sb_row.append("<img src=\""+indicatorImagePath+"\" alt=\"?\">&nbsp;");
			
			 sb_row.append(row_label);
			 sb_row.append("<br>");
			 
			 row_labels.add(sb_row.toString());
			 
			 row_str_arrays.add(strings);
				
			 row_id_props.add(id_prop_val);
			 
			 // Remembers which row holds NODE.VPROZESS so that its entries get the process-path
			 // handling below.
			 if (StringUtil.equals(prop_name, "NODE.VPROZESS",false)) {
				 knowledge_index   = rows_count;
			 }
			 
			 kennzahl_row_map.put(rows_count,prop_name);
			 
			 rows_count++;
		  }
		  
		    
          // One IdProperty_Array is reused for all rows; setIdText reloads it with each row's ID
          // text before its entries are checked.
          IdProperty_Array arr = new IdProperty_Array();
		   for (int i = 0; i < rows_count; i++) {
			  
			  if (i > 0) sb_1.append("<hr>");
			  sb_1.append(row_labels.get(i));
				
			  strings = row_str_arrays.get(i);
			  int strings_size = strings != null ? strings.length : 0;
				  
			  arr.setIdText(row_id_props.get(i));
			  
			  String val; String value_in;

			  for (int j = 0; j < strings_size; j++) {
			    if (j>0) sb_1.append("<br>");
			    value_in = strings[j];
				val = value_in;
				// Order of handling: entries flagged as IDs at position j come first, then entries
				// of the VPROZESS row, and everything else is only HTML-encoded.
				if (arr.isTextIdAt(j)) {
				   String prop_name_kz   = kennzahl_row_map.get(i);
				   String tokenVal_1 = IdProperty_Mgr.Instance().
						 getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true,
								 prop_name_kz, value_in);
				   
				   // When no display text is found for the ID, the raw value is shown, still
				   // HTML-encoded.
				   if (tokenVal_1 == null) tokenVal_1 = value_in;
				   val = HtmlEncoder.encode(tokenVal_1); 
				   
				} else if (i == knowledge_index) {
					
				  boolean known_replaced = false;
				     
				  int knowledge_type   = -1;
			      String knowledge_token = null;
			      String pfadName_2 = value_in;
					
				  // The type and the stripped token both come from the same VPROZESS text. Type
				  // 200 (only if its URL is set) and type 100 get an icon plus the token. Any
				  // other type shows the name derived from the full path.
				  knowledge_type = SelroTiaUtil.Instance().detectTypeFromVProzessText(pfadName_2, -1);
				  knowledge_token = SelroTiaUtil.Instance().stripTypeFromVProzessText(pfadName_2);
					  
					  
				  if (knowledge_type == 200 && 
					  ImageUrls.symbolUrl200 != null) {
				     val = 
					 "<img src=\""+ImageUrls.symbolUrl200+"\">&nbsp;"+knowledge_token;
				     known_replaced = true;
					 } else if (knowledge_type == 100) {
						val = 
					   "<img src=\""+ImageUrls.symbolUrl100+"\">&nbsp;"+knowledge_token;
						 known_replaced = true;
			         } 
					  
					  if (!known_replaced) {
						  
					     String token_name = SelroTiaUtil.Instance().getFullPathFromVProzessText(value_in);
					     val = SelroTiaUtil.Instance().convertFullPathToName(token_name, null);
					  }
					   
				  } else {
					val = HtmlEncoder.encode(val);
				  }
				  
				  // Each value is wrapped to tooltip width on its own here, and the whole tooltip
				  // is wrapped again before it is returned.
				  val = HtmlTextUtil.wrapHtmlToWidth(val,  DisplayStyle.TOOLTIP, 
						            HtmlTextUtil.maxWidth);
				  
				  sb_1.append(val);
			}
		  }
		    
		  if (sb_1.length() > 0) {
			  // The separator is put at the start of the row block only when earlier sections
			  // already wrote to sb.
			  if (sb.length() > 0) sb_1.insert(0, "<hr>");
		      sb.append(sb_1.toString());
		  }
		    
	  } // -- end Begin Midformer 1  --------- 
	  
	  
	  final boolean LISTFORMER_1 = false;
	  
	  BEGIN_LISTFORMER_1: {
		  
		  if (!LISTFORMER_1) break BEGIN_LISTFORMER_1;
		  
		  StringBuilder sb_list = new StringBuilder();
		  
		  String HTML_UL_HEADER = "<div style=\"text-align:left;\"><ul style=\"list-style-type:none\">"; 
		  
		  sb_list.append(HTML_UL_HEADER);
		  
		  
		  for (int i = 0; i < Abstract_Node.NODE_PROP_INI_NAMES.size(); i++) {
			  
		     String prop_name = Abstract_Node.NODE_PROP_INI_NAMES.get(i);
			 sb_list.append("<li>");
			 sb_list.append(prop_name);
			 String prop_val = localProps.getProperty(prop_name,null);
			 if (prop_val != null && prop_val.length() > 0) {
			 
			    String[] strings = StringUtil.split(prop_val, "|");
			    if (strings != null) {
			 
			       sb_list.append("<div style=\"text-align:left;\"><ul style=\"list-style-type:none\">");
			 
			       for (int j = 0; j < strings.length; j++) {
			          String val = strings[j];
			          sb_list.append("<li>").append(val).append("</li>");
			       }
			 
			       sb_list.append("</div></ul>");
			    }
			 }
			 
			 sb_list.append("</li>");
		  }
		  
		  if (sb_list.length()> HTML_UL_HEADER.length()) {
			 sb_list.append("</div></ul>");
			 String markup = sb_list.toString();
		     sb.append("<hr>"); 
		     sb.append(markup);
		  }
		  
	  } // -- end Begin ListFormer 1 -----------
	  
	  if (sb.length()> 0) {
		  
		  String con = sb.toString();
		  String html_1 = "<html>";
		  // A <p> is added only when the content does not already start with "<p", and </p> only
		  // when it does not already end with "/p>". For example, "A<hr>B" becomes "<html><p>",
		  // LSEP, "A<hr>B", LSEP, "</p></html>".
		  if (!con.startsWith("<p")) {
			  html_1 += "<p>";
		  }
		  sb.insert(0,html_1 + StringUtil.LSEP);
		  
		  String html_2 = "</html>";
		  if (!con.endsWith("/p>")) {
			  html_2 = "</p>"+html_2;
		  }
		 
		  sb.append(StringUtil.LSEP + html_2);
		  return HtmlTextUtil.wrapHtmlToWidth(sb.toString(), DisplayStyle.TOOLTIP, HtmlTextUtil.maxWidth);
	  }
	  
	  // Null tells the caller there is no tooltip for this node.
	  return null;
   }
   
///////////////////////////////////////////////////////////////
//////////////--Begin Graph Tooltip-----------
///////////////////////////////////////////////////////
   
   public static String getGraphTooltip(Graph graph) {
	  
	  // Builds the graph-level tooltip in the same row format as the node tooltip, from
	  // GRAPH_PROP_INI_NAMES. It can start with the graph text, and categories are filtered by
	  // SelroTia_Graph_NZ. Returns null when tooltips are off, when graph is null, or when nothing
	  // was collected.
	  if (!tooltipsEnabled || graph == null) return null;
	 
	  StringBuilder sb = new StringBuilder();
	  
	  int knowledge_index = -1;
	  
	  Properties localProps = null;
	  
	  Map<Integer,String> kennzahl_row_map = new HashMap<Integer,String>();
	  
	  Properties graphProps = graph.getGraphProps();
	  localProps = graphProps != null ? graphProps : new Properties();

	  
	  boolean displayV64GraphTextEnabled = SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS",
			                                           "DisplayProzessTextInTooltip",
			                                           false);

	  int rows_count = 0;
	  boolean graph_text_shown = false;
	  // The graph text is shown only when the DisplayProzessTextInTooltip project flag is on and
	  // GRAPH.TEXT yields a non-empty body.
	  if (displayV64GraphTextEnabled) {
		 String graph_text = HtmlTextUtil.extractBody(localProps.getProperty("GRAPH.TEXT", null), false, null);
		  
		 if ( (graph_text != null && graph_text.length() > 0) ) {
			 sb.append(graph_text);
			 graph_text_shown = true;
		 }
	  }
	  
	  List nodePropertyList_1   = Diagram_Graph.GRAPH_PROP_INI_NAMES;
	  // Must run before the loop, because each property is then checked with isCategoryEnabled
	  // against the state prepared from these properties.
	  SelroTia_Graph_NZ.Instance().prepareGraphNZ(localProps);
	  
	    
	  String prop_name;
	  int  nodePropertyCount  = nodePropertyList_1.size();
	  
	  List<String> row_labels    = new ArrayList<String>(nodePropertyCount);
	  List<String[]>  row_str_arrays = new ArrayList<String[]>(nodePropertyCount);
	  List<String> row_id_props = new ArrayList<String>(nodePropertyCount);
	  
	  String[] strings;
	  String row_label;
	  String id_prop;
	  String id_prop_val;
	  String prop_val;
	  
	  for (int i = 0; i < nodePropertyCount; i++) {
			  
		  prop_name = (String)nodePropertyList_1.get(i);
		  
		  // Disabled categories produce no row and do not increase rows_count.
		  if (!SelroTia_Graph_NZ.Instance().isCategoryEnabled(prop_name)) {
			  continue;
		  }
		  
		  id_prop = prop_name+".ID";
		  prop_val = localProps.getProperty(prop_name,null);
		  id_prop_val = localProps.getProperty(id_prop,null);
			 
		  if (prop_val == null || prop_val.length()<1) continue;
		 
		  strings = StringUtil.split(prop_val, "|");
		  int strings_size = strings != null ? strings.length : 0;
		  if (strings_size < 1) continue;
		    
		  StringBuilder sb_row = new StringBuilder(); // clear
		    
		  row_label = CategoryMessages.getInstance().Get(prop_name+".TXT");
		  sb_row.append("<img src=\""+indicatorImagePath+"\" alt=\"?\">&nbsp;");
		  sb_row.append(row_label);
		  sb_row.append("<br>");
		  row_labels.add(sb_row.toString());
		  row_str_arrays.add(strings);
		  row_id_props.add(id_prop_val);
		  
		  if (StringUtil.equals(prop_name, "GRAPH.VPROZESS",false)) {
			  knowledge_index   = rows_count;
		  }
		  
		  // As in the node tooltip, this ties the compact row index to the property name used for
		  // the ID lookup.
		  kennzahl_row_map.put(rows_count,prop_name);
		 
		  rows_count++;
   	  }
		  
		  // Separates the graph text from the rows only when both are present.
		  if  (graph_text_shown && rows_count > 0) {
			 sb.append("<hr>");
		  }
		  
		  IdProperty_Array arr = new IdProperty_Array();
		  for (int i = 0; i < rows_count; i++) {
			if (i > 0) sb.append("<hr>");
			sb.append(row_labels.get(i));
			strings = row_str_arrays.get(i);
			int strings_size = strings != null ? strings.length : 0;
			  
			arr.setIdText(row_id_props.get(i));
			  
			String val; String value_in; 
			  
			for (int j = 0; j < strings_size; j++) {
			    if (j>0) sb.append("<br>");
			    value_in = strings[j];
				val = value_in;
				if (arr.isTextIdAt(j)) {
				   String prop_name_kz   = kennzahl_row_map.get(i);
				   String tokenVal_1 = IdProperty_Mgr.Instance().
						 getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true,
								 prop_name_kz, value_in);
				   // When no display text is found for the ID, the raw value is kept.
				   val = tokenVal_1 != null ? tokenVal_1 : val;
				   
				} else if (i == knowledge_index) {
					 
				  boolean known_replaced = false;
				  int knowledge_type   = -1;
				  String knowledge_token = null;
			      String pfadName_2 = value_in;
					 
				  knowledge_type = SelroTiaUtil.Instance().detectTypeFromVProzessText(pfadName_2, -1);
				  knowledge_token = SelroTiaUtil.Instance().stripTypeFromVProzessText(pfadName_2);
					  
					  
				  if (knowledge_type == 200 && 
					  ImageUrls.symbolUrl200 != null) {
				     val = 
					 "<img src=\""+ImageUrls.symbolUrl200+"\">&nbsp;"+knowledge_token;
				     known_replaced = true;
					 } else if (knowledge_type == 100) {
						val = 
					   "<img src=\""+ImageUrls.symbolUrl100+"\">&nbsp;"+knowledge_token;
						 known_replaced = true;
			         } 
					  
					  if (!known_replaced) {
						  
					     String token_name = SelroTiaUtil.Instance().getFullPathFromVProzessText(value_in);
					     val = SelroTiaUtil.Instance().convertFullPathToName(token_name, null);
					  }
				} else {
					val = HtmlEncoder.encode(val);
				}
				 
				val = HtmlTextUtil.wrapHtmlToWidth(val,  DisplayStyle.TOOLTIP, 
							            HtmlTextUtil.maxWidth);
				sb.append(val);
			}
		  }
		    
		  
		  // Unlike the node tooltip, only html tags are added here, with no paragraph handling.
		  if (sb.length()> 0) {
			  sb.insert(0, "<html>");
			  sb.append("</html>");
			  return HtmlTextUtil.wrapHtmlToWidth(sb.toString(), DisplayStyle.TOOLTIP, HtmlTextUtil.maxWidth);
		  }
	  
		  return null;
	  }
   
 //////////////--End Graph Tooltip-----------
   
   
   /**
    * Copies the non-null, non-empty values of the map into props.
    * If regularizeListEntries is turned on, the values are set as they are.
    * If it is turned off, values are treated as '|'-separated lists and
    * duplicate entries are removed before the value is set.
    */
   public static void mergeIntoProperties(Map mmp, Properties props, boolean regularizeListEntries) {
	   
	   // A null map or null props makes the call do nothing.
	   if (mmp == null || props == null) {
		   return;
	   }
	   
	   // These collections are reused for every key and cleared before each value is deduplicated.
	   Set propAdded = new HashSet();
	   List sortedProps = new ArrayList();
	   
	   for (Iterator iter = mmp.keySet().iterator(); iter.hasNext();) {
		   
		   // Keys are cast to String, so a key of another type throws ClassCastException.
		   String prop_name = (String)iter.next();
		   String prop_val = StringUtil.asString(mmp.get(prop_name));
		   
		   // Null or empty values are skipped, which leaves any existing entry in props unchanged.
		   if (prop_val == null || prop_val.length() <= 0) {
			   continue;
		   }
		   
		   if (regularizeListEntries) {
			   props.setProperty(prop_name, prop_val);
			   continue;
		   }
		   
		   String[] strings = StringUtil.split(prop_val, "|");
		   int strings_length = strings != null ? strings.length : 0;
		   
		   if (strings_length > 0) {
			   
			   
			   propAdded.clear();
			   sortedProps.clear();
			   
			   for (int j = 0; j < strings_length; j++) {
				   String val = strings[j];
				   // Set.add returns false for a repeat, so the first occurrence of each entry
				   // keeps its position. For example, "a|b|a|c" becomes "a|b|c".
				   if (!propAdded.add(val)) continue;
				   sortedProps.add(val);
			   }
			   
			   int added_size = sortedProps.size();
			   
			   StringBuilder sb = new StringBuilder();
			   
			   for (int j = 0; j < added_size; j++) {
				   
				   sb.append((String)sortedProps.get(j));
				   if (j < (added_size-1)) {
					  sb.append("|");
				   }
				   
			   }
			   
			   // When the split gives no entries, this line is not reached, and the original value
			   // is stored unchanged.
			   prop_val = sb.toString();
		   }
		   
		   props.setProperty(prop_name, prop_val);
	   }
	   
   }
   
   /**
    * Uses the top-left corner (x, y) of bounds as the lookup point. Returns null when graph or
    * bounds is null.
    */
   public static String fetchNodeRolleText(Graph graph, Rectangle2D bounds, boolean strip_header) {
	   
	   String rolleName = null;
	   
	   if (graph != null && bounds != null) {
		   
		   Point2D point = new Point2D.Double(bounds.getX(), bounds.getY());
		   rolleName = getSwimlaneRolleText(graph, point, strip_header);
	   }
	   
	   return rolleName;
   }
   
   /**
    * Returns null when g or point is null, and an empty string when the graph finds no role at the
    * point, so callers can tell missing input apart from "no swimlane".
    */
   public static String getSwimlaneRolleText(Graph g, Point2D point, boolean strip_header) {
	   
	   String swimlaneName = null;
	   
	   if (g != null && point != null) {
		   
		   String rolleName = g != null ? g.findSwimlaneRolleText(point, strip_header) : null;
		   
		   swimlaneName = rolleName != null ? rolleName : "";
	   }

	   return swimlaneName;
   }

   // --------------Instance Section----------
   
   private EditUtil() {};
   
   /**
    * A static field initialised when the class loads, so it is set before any static method of the
    * class runs. Both tooltip builders use this URL for the row-label icon.
    */
   private static String indicatorImagePath = ImageMgr.Instance().getImageUrl("/selrotia/images/indicator003.gif", "");
   
   /**
    * A public mutable switch checked at the start of both tooltip builders; when false, they
    * return null.
    */
   public static boolean   tooltipsEnabled = true;
  
}
