/*
 * Diagram_Graph supplies the diagram editor with its palette of node and edge prototypes. It also
 * supplies a filtered list of graph property ini names. The static initializer filters that list
 * once, when the class loads. initNodes and initEdges lazily build static arrays and maps of
 * prototypes, descriptions and icons, and every instance shares them. Each public getter calls the
 * matching init method first, so the getters work in any order and in any call sequence. The node
 * arrays are parallel: index i of the prototypes, descriptions and icons always refers to the same
 * palette entry.
 */
package selrotia.diag.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ts.gui.ImageMgr;
import core.util.MapUtil;
import core.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTia_ConfiguredCategories;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Image_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Point_Node;
import selrotia.diag.node.Point_Node_Icon;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.rtf.rtfeditor.RTF_Util;

public class Diagram_Graph extends Abstract_Graph implements Serializable{
    
 /* ------------------------------------------------------------------------------ */

 public static final ArrayList<String> GRAPH_PROP_INI_NAMES;
 
	static{
 		// The order of this candidate list fixes the order of GRAPH_PROP_INI_NAMES, because the
 		// loop below keeps the surviving names in array order.
 		final String[] graphPropIniNames = new String[]{"GRAPH.UDOKUMENT","GRAPH.NORM","GRAPH.EQUIPMENT",
 														"GRAPH.EQUIPMENT.NOTFALL", "GRAPH.PERSONAL", "GRAPH.MASCHINE",
 														"GRAPH.INPUT","GRAPH.OUTPUT","GRAPH.KENNZAHL",
 														"GRAPH.KENNZAHL.NOTFALL","GRAPH.AUDIT","GRAPH.DOKUMENT",
 														"GRAPH.DOKUMENT.NOTFALL", "GRAPH.VPROZESS", "GRAPH.ROLLE",
 														"GRAPH.ROLLE.NOTFALL", "GRAPH.WERKZEUG", "GRAPH.SCHLAGWORT",
 														"GRAPH.CHANCE", "GRAPH.RISIKO", "GRAPH.ZIEL"}; 
 		
 		// always included; the others only when enabled as configured categories
 		final Set defaultGraphProps = StringUtil.convertStringArrayToSet(
 		new String[]{"GRAPH.UDOKUMENT","GRAPH.EQUIPMENT","GRAPH.INPUT",
 		"GRAPH.OUTPUT","GRAPH.KENNZAHL","GRAPH.DOKUMENT","GRAPH.VPROZESS",
		"GRAPH.ROLLE","GRAPH.PROZESSOWNER"});
 		
 		// The list is built only once, when the class is initialized, and it reads the
 		// SelroTia_ConfiguredCategories singleton at that moment. Category settings that change
 		// later do not alter the list.
 		GRAPH_PROP_INI_NAMES = new ArrayList();
		for(int i=0;i<graphPropIniNames.length;i++){
			final String graphPropIniName = graphPropIniNames[i];
			// A name is kept if it is in the default set or its category is enabled. For example,
			// "GRAPH.ROLLE" is always kept, while "GRAPH.NORM" is kept only when
			// isConfiguredCategoryEnabled returns true for it.
			if(defaultGraphProps.contains(graphPropIniName) ||
				SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(graphPropIniName)){
					GRAPH_PROP_INI_NAMES.add(graphPropIniName);
			}
		}
		
	}
	
	/**
	 * ArrayList.clone makes a shallow copy, so callers can add or remove entries without changing
	 * the shared static list.
	 */
	public static List<String> get_GRAPH_PROP_INI_NAMES_copy(){
			return (ArrayList<String>)GRAPH_PROP_INI_NAMES.clone();
	}

 /*------------------------------------------------------------------------------  */
 
    private final void initNodes(){
        // A non-null NODE_PROTOTYPES marks the node tables as built, so every call after the first
        // returns at once and the prototypes are created only once.
        if(NODE_PROTOTYPES != null){
         return;
        }
        // nodes, descriptions and icons receive one element per registered prototype in the same
        // order, which keeps the final arrays index-aligned. descriptionMap and prototypeClassMap
        // are keyed by the ctype string s, not by a Class.
        final ArrayList nodes = new ArrayList();
        final ArrayList descriptions = new ArrayList();
        final ArrayList icons = new ArrayList();
        final HashMap descriptionMap = new HashMap();
        final HashMap prototypeClassMap = new HashMap();
        
        // These three collect only the Basic_Node shape variants. Table, text, image and point
        // prototypes never appear in them.
        final ArrayList basicNodePrototypes = new ArrayList();
        final ArrayList basicNodeCtypes = new ArrayList();
        final HashMap basicNodeToIconMap = new HashMap();
        
        String s;
        String description;
        ImageIcon imageIcon;
        // Any prototype name in this ignore set is left out of every list and map, including the
        // basic-node tables.
        final Set disabledPrototypes = SelroTia_Out_Ini_Cfg.Instance().get_NodePrototypesIgnoreSet();
        // Each Basic_Node block follows the same steps. It registers the prototype under s, sets
        // NODE.CTYPE to s, and only then calls updateFromNodeProps so the node picks up the new
        // ctype. Reversing those two calls would leave the prototype unaware of its ctype.
        if(disabledPrototypes.contains("Rect_Node") == false){
        	s = "Rect_Node";
        	final Basic_Node prototype = new Basic_Node();
	        nodes.add(prototype);
	        description = SelroTiaMsg.Instance().Get("&Node.Taetigkeit");
	        descriptions.add(description);
	        descriptionMap.put(s,description);
	        prototypeClassMap.put(s,prototype);
	        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Rect_Node.gif");
	        icons.add(imageIcon);
	        
	        basicNodePrototypes.add(prototype);
	        // getNodeDescription looks up NODE.CTYPE in NODE_DESCRIPTION_MAP, so this value must
	        // equal the key s used for descriptionMap above.
	        prototype.getNodeProps().put("NODE.CTYPE", "Rect_Node");
	        prototype.updateFromNodeProps();
	        basicNodeCtypes.add("Rect_Node");
	        basicNodeToIconMap.put("Rect_Node",imageIcon);
        	
        }
        if(disabledPrototypes.contains("RoundRect_Node") == false){
        	s = "RoundRect_Node";
        	final Basic_Node prototype = new Basic_Node();
	        nodes.add(prototype);
	        description = SelroTiaMsg.Instance().Get("&Node.Start_Ende");
	        descriptions.add(description);
	        descriptionMap.put(s,description);
	        prototypeClassMap.put(s,prototype);
	        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RoundRect_Node.gif");
	        icons.add(imageIcon);
	        
	        basicNodePrototypes.add(prototype);
	        prototype.getNodeProps().put("NODE.CTYPE", "RoundRect_Node");
	        prototype.updateFromNodeProps();
	        basicNodeCtypes.add("RoundRect_Node");
	        basicNodeToIconMap.put("RoundRect_Node",imageIcon);
        	
        }
        
         // From here on the blocks pass s itself as the ctype, so the key, the property value and
         // the basic ctype cannot drift apart.
         if(disabledPrototypes.contains("Diamond_Node") == false){
          	 s = "Diamond_Node";
	          final Basic_Node prototype = new Basic_Node();
	          nodes.add(prototype);
	          description = SelroTiaMsg.Instance().Get("&Node.Entscheidung");
	          descriptions.add(description);
	          descriptionMap.put(s,description);
	          prototypeClassMap.put(s,prototype);
	          imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Diamond_Node.gif");
	          icons.add(imageIcon);
	          basicNodePrototypes.add(prototype);
	          prototype.getNodeProps().put("NODE.CTYPE", s);
	          prototype.updateFromNodeProps();
	          basicNodeCtypes.add(s);
	          basicNodeToIconMap.put(s,imageIcon);
         }
         
         if(disabledPrototypes.contains("RectDownS_Node") == false){
          	 s = "RectDownS_Node";
	          final Basic_Node prototype = new Basic_Node();
	          nodes.add(prototype);
	          description = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
	          descriptions.add(description);
	          descriptionMap.put(s,description);
	          prototypeClassMap.put(s,prototype);
	          imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownS_Node.gif");
	          icons.add(imageIcon);
	          basicNodePrototypes.add(prototype);
	          prototype.getNodeProps().put("NODE.CTYPE", s);
	          prototype.updateFromNodeProps();
	          basicNodeCtypes.add(s);
	          basicNodeToIconMap.put(s,imageIcon);
         }
         // The four RectDown variants all use the message key "&Node.Seitenverweis", so they share
         // one description text. Only their ctype and icon tell them apart.
         if(disabledPrototypes.contains("RectDownE_Node") == false){
          	 s = "RectDownE_Node";
	          final Basic_Node prototype = new Basic_Node();
	          nodes.add(prototype);
	          description = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
	          descriptions.add(description);
	          descriptionMap.put(s,description);
	          prototypeClassMap.put(s,prototype);
	          imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownE_Node.gif");
	          icons.add(imageIcon);
	          basicNodePrototypes.add(prototype);
	          prototype.getNodeProps().put("NODE.CTYPE", s);
	          prototype.updateFromNodeProps();
	          basicNodeCtypes.add(s);
	          basicNodeToIconMap.put(s,imageIcon);
         }
         if(disabledPrototypes.contains("RectDownN_Node") == false){
          	 s = "RectDownN_Node";
	         	final Basic_Node prototype = new Basic_Node();
	          nodes.add(prototype);
	          description = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
	          descriptions.add(description);
	          descriptionMap.put(s,description);
	          prototypeClassMap.put(s,prototype);
	          imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownN_Node.gif");
	          icons.add(imageIcon);
	          basicNodePrototypes.add(prototype);
	          prototype.getNodeProps().put("NODE.CTYPE", s);
	          prototype.updateFromNodeProps();
	          basicNodeCtypes.add(s);
	          basicNodeToIconMap.put(s,imageIcon);
         }
         
         if(disabledPrototypes.contains("RectDownW_Node") == false){
          	 s = "RectDownW_Node";
	          final Basic_Node prototype = new Basic_Node();
	          nodes.add(prototype);
	          description = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
	          descriptions.add(description);
	          descriptionMap.put(s,description);
	          prototypeClassMap.put(s,prototype);
	          imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownW_Node.gif");
	          icons.add(imageIcon);
	          basicNodePrototypes.add(prototype);
	          prototype.getNodeProps().put("NODE.CTYPE", s);
	          prototype.updateFromNodeProps();
	          basicNodeCtypes.add(s);
	          basicNodeToIconMap.put(s,imageIcon);
         }
        
         // The description is fetched before the prototype is added here. Since nodes and
         // descriptions each receive exactly one element per block, the index alignment still
         // holds.
         if(disabledPrototypes.contains("DB_Node") == false){
	        s = "DB_Node";
	        final Basic_Node prototype = new Basic_Node();
	        description = SelroTiaMsg.Instance().Get("&Node.Datenbank");
	        nodes.add(prototype);
	        descriptions.add(description);
	        descriptionMap.put(s,description);
	        prototypeClassMap.put(s,prototype);
	        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/DB_Node.gif");
	        icons.add(imageIcon);
	        basicNodePrototypes.add(prototype);
	        prototype.getNodeProps().put("NODE.CTYPE", s);
	        prototype.updateFromNodeProps();
	        
	        basicNodeCtypes.add(s);
	        basicNodeToIconMap.put(s,imageIcon);
        }
        if(disabledPrototypes.contains("Document_Node") == false){
	        s = "Document_Node";
	        final Basic_Node prototype = new Basic_Node();
	        description = SelroTiaMsg.Instance().Get("&Node.Dokument");
	        nodes.add(prototype);
	        descriptions.add(description);
	        descriptionMap.put(s,description);
	        prototypeClassMap.put(s,prototype);
	        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Document_Node.gif");
	        icons.add(imageIcon);
	        basicNodePrototypes.add(prototype);
	        prototype.getNodeProps().put("NODE.CTYPE", s);
	        prototype.updateFromNodeProps();
	        
	        basicNodeCtypes.add(s);
	        basicNodeToIconMap.put(s,imageIcon);
        }
        if(disabledPrototypes.contains("Circle_Node") == false){
	        s = "Circle_Node";
	        final Basic_Node prototype = new Basic_Node();
	        description = SelroTiaMsg.Instance().Get("&Node.Synchronisation");
	        nodes.add(prototype);
	        descriptions.add(description);
	        descriptionMap.put(s,description);
	        prototypeClassMap.put(s,prototype);
	        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Circle_Node.gif");
	        icons.add(imageIcon);
	        basicNodePrototypes.add(prototype);
	        prototype.getNodeProps().put("NODE.CTYPE", s);
	        prototype.updateFromNodeProps();
	        
	        basicNodeCtypes.add(s);
	        basicNodeToIconMap.put(s,imageIcon);
        }
        if(disabledPrototypes.contains("WKDU_Node") == false){
	    	final Basic_Node prototype = new Basic_Node();
	    	s = "WKDU_Node";
	        nodes.add(prototype);
	        description = SelroTiaMsg.Instance().Get("&Node.WertschoepfungsketteUebergeordnet");
	        descriptions.add(description);
	        descriptionMap.put(s,description);
	        prototypeClassMap.put(s,prototype);
	        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/WKDU_Node.gif");
	        icons.add(imageIcon);
	        basicNodePrototypes.add(prototype);
	        prototype.getNodeProps().put("NODE.CTYPE", s);
	        prototype.updateFromNodeProps();
	        
	        basicNodeCtypes.add(s);
	        basicNodeToIconMap.put(s,imageIcon);
        }
        if(disabledPrototypes.contains("WKD_Node") == false){
	        final Basic_Node prototype = new Basic_Node();
	        s = "WKD_Node";
	        nodes.add(prototype);
	        description = SelroTiaMsg.Instance().Get("&Node.Wertschoepfungskette");
	        descriptions.add(description);
	        descriptionMap.put(s,description);
	        prototypeClassMap.put(s,prototype);
	        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/WKD_Node.gif");
	        icons.add(imageIcon);
	        basicNodePrototypes.add(prototype);
	        prototype.getNodeProps().put("NODE.CTYPE", s);
	        prototype.updateFromNodeProps();
	        
	        basicNodeCtypes.add(s);
	        basicNodeToIconMap.put(s,imageIcon);
        }
        
        // Table, text and image prototypes go only into the general lists and maps. They are
        // absent from BASIC_NODE_PROTOTYPES, BASIC_NODE_CTYPES and BASIC_NODE_TO_ICON_MAP. No
        // NODE.CTYPE is set for them here.
        if(disabledPrototypes.contains("Table_Node") == false){
	      	 s = "Table_Node";
		         final Node ntable = new Table_Node();
		         nodes.add(ntable);
		         description = SelroTiaMsg.Instance().Get("&Node.Table");
		         descriptions.add(description);
		         descriptionMap.put(s,description);
		         prototypeClassMap.put(s,ntable);
		         icons.add(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Table_Node.gif"));
        
        }
        if(disabledPrototypes.contains("Text_Node") == false){
	      	 s = "Text_Node";
		         // A Text_Node is held as a Basic_Node so that getNodeProps and
		         // updateFromNodeProps can be used on it directly.
		         final Basic_Node ntext = new Text_Node();
		         final Properties propsText = ntext.getNodeProps();
		         // The stored NODE.TEXT is converted by RTF_Util and then trimmed before the
		         // emptiness test. Text made up only of whitespace, or with no text content,
		         // therefore counts as empty.
		         String t = MapUtil.evalTo_String(propsText, "NODE.TEXT", null);
		         t = RTF_Util.Instance().getTextAs(t, true, false, "");
		         t = StringUtil.trim(t);
		         // give the prototype a placeholder text when it has none
		         if(t == null || t.length() < 1){
			         // When the text is empty, the placeholder "Text" is written into the props,
			         // and updateFromNodeProps applies it to the prototype.
			         propsText.put("NODE.TEXT", "Text");
			         ntext.updateFromNodeProps();
		         }
		         nodes.add(ntext);
		         description = SelroTiaMsg.Instance().Get("&Node.Text");
		         descriptions.add(description);
		         descriptionMap.put(s,description);
		         prototypeClassMap.put(s,ntext);
		         icons.add(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Text_Node.gif"));
        }
        if(disabledPrototypes.contains("Image_Node") == false){
	      	 s = "Image_Node";
		         final Image_Node nimage = new Image_Node();
		         nodes.add(nimage);
		         description = SelroTiaMsg.Instance().Get("&Node.Image");
		         descriptions.add(description);
		         descriptionMap.put(s,description);
		         prototypeClassMap.put(s,nimage);
		         icons.add(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Image_Node.gif"));
        }
        // The Point_Node is appended unconditionally and always comes last. It is not checked
        // against the ignore set and gets no entry in either map, so looking it up by ctype in
        // those maps finds nothing.
        nodes.add(new Point_Node());
        s = SelroTiaMsg.Instance().Get("&Node.Auxiliary");
            descriptions.add(s);
            
        imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Point_Node.gif");
        // A Point_Node_Icon instance is added here to fill the last icon slot, keeping icons the
        // same length as nodes and descriptions.
        icons.add(new Point_Node_Icon());
        
        // With an empty ignore set, this yields 16 node prototypes: 12 Basic_Node shapes, one
        // table, one text, one image and one point. BASIC_NODE_PROTOTYPES and BASIC_NODE_CTYPES
        // then hold 12 entries each.
        NODE_PROTOTYPES = (Node[])nodes.toArray(new Node[nodes.size()]);
        BASIC_NODE_PROTOTYPES = (Basic_Node[])basicNodePrototypes.toArray(new Basic_Node[basicNodePrototypes.size()]);
        NODE_DESCRIPTIONS = (String[])descriptions.toArray(new String[descriptions.size()]);
        // The HashMaps are stored as they are, so the getters hand out these same shared map
        // objects.
        NODE_DESCRIPTION_MAP = descriptionMap;
        NODE_PROTOTYPE_CLASS_MAP = prototypeClassMap;
        NODE_ICONS = (Icon[])icons.toArray(new Icon[icons.size()]);
        
        BASIC_NODE_CTYPES = (String[])basicNodeCtypes.toArray(new String[basicNodeCtypes.size()]);
        BASIC_NODE_TO_ICON_MAP = basicNodeToIconMap;
    }
    /**
     *
     * @return Array von Node-Objekten, die das Interface Node implementieren
     *
     * Die Methode gibt Prototypklassen für Node-Objekte
     * zurück.
     */
    public Node[] getNodePrototypes(){
        // Every node getter starts with initNodes, so the static fields it returns are built
        // before first use.
        initNodes();
        return NODE_PROTOTYPES;
    }
    public String[] getNodeDescriptions(){
       initNodes();
       return NODE_DESCRIPTIONS;
    }
    /**
     * The description is found via the node's NODE.CTYPE property. A null node, null props, a
     * missing ctype, or a ctype not registered above (for example, one listed in the ignore set)
     * all yield null.
     */
    public String getNodeDescription(final Node node){
        initNodes();
        if(node == null){
         return null;
        }
        final Properties nodeProps = node.getNodeProps();
        if(nodeProps == null){
         return null;
        }
        final String s = nodeProps.getProperty("NODE.CTYPE",null);
        return (String)NODE_DESCRIPTION_MAP.get(s);
    }
    public Icon[] getNodeIcons(){
        initNodes();
        return NODE_ICONS;
    }
    /**
     * The keys are ctype strings such as "Rect_Node", and the values are the prototype instances
     * built in initNodes.
     */
    public Map getNodePrototypeMap(){
        initNodes();
        return NODE_PROTOTYPE_CLASS_MAP;
    }
    /**
     * The ctypes are in the same order as getBasicNodePrototypes, so index i of both arrays
     * describes the same shape.
     */
    public String[] getBasicNodeCTypes(){
        initNodes();
        return BASIC_NODE_CTYPES;
    }
    /**
     * Only Basic_Node ctypes are keys here. Table, text, image and point entries have no icon in
     * this map.
     */
    public Map<String, Icon> getBasicNodeToIconMap(){
        initNodes();
        return BASIC_NODE_TO_ICON_MAP;
    }
    public Basic_Node[] getBasicNodePrototypes(){
        initNodes();
        return BASIC_NODE_PROTOTYPES;
    }

   /* ------------------------------------------------------------------------------ */

   private final void initEdges(){
       // A non-null EDGE_PROTOTYPES marks the edge tables as built, in the same way as the node
       // guard.
       if(EDGE_PROTOTYPES != null){
        return;
       }
       final ArrayList edges = new ArrayList();
       final ArrayList descriptions = new ArrayList();
       final ArrayList icons = new ArrayList();
       final HashMap prototypeClassMap = new HashMap();
       ImageIcon imageIcon;

       // The single edge prototype is a zigzag edge whose end arrow head is set to a black
       // triangle before it is published.
       final ZigZag_Edge zEdge = new ZigZag_Edge();
       zEdge.setEndArrowHead(ArrowHead_Style.BLACK_TRIANGLE);
       edges.add(zEdge);
       descriptions.add(SelroTiaMsg.Instance().Get("&Edge.Verbindung"));
       imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/ZigZag_Edge.gif");
       icons.add(imageIcon);
       // Unlike the node map, which is keyed by ctype string, the edge map is keyed by the
       // prototype's Class object.
       prototypeClassMap.put(zEdge.getClass(),zEdge);

       // Each edge array holds exactly one element, aligned at index 0.
       EDGE_PROTOTYPES = (Edge[])edges.toArray(new Edge[edges.size()]);
       EDGE_DESCRIPTIONS = (String[])descriptions.toArray(new String[descriptions.size()]);
       EDGE_ICONS = (Icon[])icons.toArray(new Icon[icons.size()]);
       EDGE_PROTOTYPE_CLASS_MAP = prototypeClassMap;
   }
    /**
     *
     * @return Array von Edge-Objekten, die das Interface Edge implementieren
     *
     * Die Methode gibt Prototypklassen für Edge-Objekte
     * zurück.
     */
    public Edge[] getEdgePrototypes(){
        // Every edge getter calls initEdges first, so the returned static fields are never left
        // unbuilt.
        initEdges();
        return EDGE_PROTOTYPES;
    }
    /**
     *
     * @return Array von Strings, die den Objekten die Prototyp-Beschreibung
     * zuordnen.
     *
     * Die Stringarray ist in der Reihenfolge der Rückgabe der
     * Prototypobjekte.
     */
    public String[] getEdgeDescriptions(){
        initEdges();
        return EDGE_DESCRIPTIONS;
    }
    /**
     *
     * @return Array von Icon-Objekten zur Auswahl von Prototypen.
     *
     * Die Array von Icon-Objekten ist in der Reihenfolge der Rückgabe der
     * Prototypobjekte.
     */
    public Icon[] getEdgeIcons(){
        initEdges();
        return EDGE_ICONS;
    }
    /**
     *
     * @return Map, die der Klasse eines Prototypobjekts das Prototypobjekt zuordnet.
     */
    public Map getEdgePrototypeMap(){
        initEdges();
        return EDGE_PROTOTYPE_CLASS_MAP;
    }

   /* ------------------------------------------------------------------------------ */

    private static Node[] NODE_PROTOTYPES = null;
    /**
     * The node tables are static and null until initNodes runs, after which every Diagram_Graph
     * instance shares them.
     */
    private static String[] NODE_DESCRIPTIONS = null;
    private static HashMap NODE_DESCRIPTION_MAP = null;
    private static Icon[] NODE_ICONS = null;
    private static HashMap NODE_PROTOTYPE_CLASS_MAP = null;
    
    /**
     * These basic-node tables are filled in the same initNodes pass as the general node tables and
     * follow the same shared lifetime.
     */
    private static Basic_Node[] BASIC_NODE_PROTOTYPES = null;
    private static String[] BASIC_NODE_CTYPES = null;
    private static HashMap<String, Icon> BASIC_NODE_TO_ICON_MAP = null;
    
    /**
     * The edge tables stay null until initEdges runs, independently of the node tables.
     */
    private static Edge[] EDGE_PROTOTYPES = null;
    private static String[] EDGE_DESCRIPTIONS = null;
    private static Icon[] EDGE_ICONS = null;
    private static HashMap EDGE_PROTOTYPE_CLASS_MAP = null;


}
