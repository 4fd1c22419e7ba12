package selrotia.diag.graph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import core.util.ListUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;

import selrotia.IdProperty_Array;
import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.xmlio.ParseGraphXML;

/**
 * Utility functions for Graph object(s)
 *
 */
public class Graph_Util {
    /**
     * Static helpers only; no instances.
     */
    private Graph_Util ()  {
        super();
    }
    
    /**
     * remove empty NodeProps (i.e. from EMPTY_LINE entries)
     */
    public static void cleanupNodeProps (Node node)  {
        
        if (node == null) {
            return;
        }
        
        Properties nodeProps = node.getNodeProps ();
        if (nodeProps == null) {
            return;
        }
        
        // remove the empty props (no text value)
        int           size = Abstract_Node.NODE_PROP_INI_NAMES.size ();
        // Only the names in NODE_PROP_INI_NAMES are examined. Other keys in the props are left
        // untouched.
        for  (int  i = 0; i < size; i++)  {
            String    key  = Abstract_Node.NODE_PROP_INI_NAMES.get (i);
            // Each prop has an optional ".ID" companion. Both are removed together so no ID
            // remains without its value.
            String    idKey= key + ".ID";
            String    val  = StringUtil.toString 
                             (nodeProps.getProperty (key, ""), true, "");
            if (val == null || val.length () < 1)  {
                nodeProps.remove (key);
                nodeProps.remove (idKey);
            }
        }  // for i (*.ini-section)
    }  // cleanupNodeProps ()
    
    
    /**
     * remove empty GraphProps (i.e. from EMPTY_LINE entries)
     */
    public static void cleanupGraphProps (Graph  graph)  {
        
        if (graph == null) {
            return;
        }
        
        Properties graphProps = graph.getGraphProps ();
        if (graphProps == null) {
            return;
        }
        
        // remove the empty props (no text value)
        int           size = Diagram_Graph.GRAPH_PROP_INI_NAMES.size ();
        // Only the names in GRAPH_PROP_INI_NAMES are examined. A removed key also loses its ".ID"
        // companion.
        for  (int  i = 0; i < size; i++)  {
            String    key  = Diagram_Graph.GRAPH_PROP_INI_NAMES.get (i);
            String    idKey= key + ".ID";
            String    val  = StringUtil.toString 
                             (graphProps.getProperty (key, ""), true, "");
            if (val == null || val.length () < 1)  {
                graphProps.remove (key);
                graphProps.remove (idKey);
            }
        }  // for i (*.ini-section)
    }  // cleanupGraphProps ()
    
    
    
    
    
    /**
     * Create the DVO entry from the vProzessPath (from NZ) alone
     * @param   vProzessPath  VProzess type + ref in text index syntax:
     *                        "P#D:\ ... \image.vprc"
     *                         type#ref
     * @return  reference path, or null (unknown type)
     */
    private static RefPath createRefPathFromVpString (String  vProzessPath)  {
        
        RefPath   result       = null;
        
        // 200 ... process, 100 ... process chain
        int       vProzessType = SelroTiaUtil.Instance ().detectTypeFromVProzessText (vProzessPath, 200);
        
        String    strippedVp   = SelroTiaUtil.Instance ().stripTypeFromVProzessText (vProzessPath);
        String    projectDir   = SelroTiaProps.Instance ().getProjectDir ();
        String   filePath = null;
        // Example: project dir "/proj", type 200, stripped text "A" gives "/proj/PROZESSE/A.eyt".
        // Type 100 gives "/proj/PROZESSKETTEN/A.eyt".
        if (vProzessType == 200)
            filePath = projectDir + "/PROZESSE/" + strippedVp + ".eyt";
        else if (vProzessType == 100)
            filePath = projectDir + "/PROZESSKETTEN/" + strippedVp + ".eyt";
        // Any type other than 100 or 200 yields no path and thus null.
        if (filePath == null) {
            return result;
        }

        result = RefPath.create (strippedVp, filePath, false);
        if (result != null)  {
            // extra1 records the kind: "P" for 200, "PK" for 100.
            result.extra1 = vProzessType == 200 ? "P" : "PK";
        }
        
        return result;
        
    }  // createRefPathFromVpString ()
    
    
    /**
     * get the list of VProzess refs (process or process-chain)
     * in the graph (from GRAPH, NODE refs)
     * @param   graph    the graph in question
     * @param   graphref true ... include graph props
     * @param   noderef  true ... include node props
     * @return  the list of paths (VpRefPath), never null
     */
    public static List<RefPath>  getAllVProzesse (Graph   graph
                                                 ,boolean graphref
                                                 ,boolean noderef
                                                 ,Object  stopObject)  {
        
        List<RefPath>       result = new ArrayList<> ();
        Collection<String>  vpList = null;

        if (graph == null) {
            return result;
        }
        
        boolean             isLicensed = SelroTiaUtil.Instance ().isLicensedVersion ();
        int                 ix         = 0;
        
        // 1. graph-vprocess refs
        if (graphref)  {
            // The LinkedHashSet drops duplicate strings while keeping first-seen order. Graph and
            // node strings use separate sets, so a string present in both appears once per
            // section.
            Set<String>         graphResult = new LinkedHashSet<> ();
            List<String>        vprList     = SelroTiaUtil.Instance ().getVProzessList (graph);
            
            if (vprList != null)
                graphResult.addAll (vprList);

            Iterator<String>    it          = graphResult.iterator ();
            // A set stop object ends the loop and returns the refs collected so far. The node
            // section then also ends at once, since its loops test the same object.
            while (it.hasNext () && !ThreadUtil.queryStopObject (stopObject))  {
                String          vp          = it.next ();
                // unlicensed version: limited number of refs
                if (!isLicensed && ix >= 10)
                    continue;
                RefPath         vpRefPath   = null;
                vpRefPath = createRefPathFromVpString (vp);
                if (vpRefPath != null) {
                    vpRefPath.cat = "GRAPH.VPROZESS";
                    result.add (vpRefPath);
                }
                ix++;
            }  // for (iteration over VProzess-refs from GRAPH)
        }
        
        // 2. node-vprocess refs 
        if (noderef)  {        
            // Strings from all nodes are merged here first, so a VP referenced by several nodes
            // becomes one RefPath.
            Set<String>         nodeResult = new LinkedHashSet<> ();

            // iterate all rectangle nodes:
            Collection<?>       nodeList = graph.getNodes ();
            int                 size   = nodeList == null ? 0 : nodeList.size ();
            if (size > 0)  {
                // Unchecked cast: an element that is not a Node throws ClassCastException at
                // next().
                Iterator<Node>  nodes  = (Iterator<Node>)nodeList.iterator ();
                while (nodes.hasNext ()  &&  !ThreadUtil.queryStopObject (stopObject))  {
                    Node        node   = nodes.next ();
                    // get all the ref lists (paths) from the diag-node:
                    if (node == null)  {
                        continue;
                    }

                    vpList = SelroTiaUtil.Instance ().getVProzessList (node);
                    if (vpList != null)  {
                        nodeResult.addAll (vpList);
                    }
                }  // for (iteration over all nodes)
            }

            Iterator<String>    it          = nodeResult.iterator ();
            while (it.hasNext () && !ThreadUtil.queryStopObject (stopObject))  {
                String          vp          = it.next ();
                // unlicensed version: limited number of refs
                if (!isLicensed && ix >= 10)
                    continue;
                RefPath         vpRefPath   = null;
                vpRefPath = createRefPathFromVpString (vp);
                if (vpRefPath != null) {
                    vpRefPath.cat = "NODE.VPROZESS";
                    result.add (vpRefPath);
                }
                ix++;
            }  // for (iteration over VProzess-refs from NODE)
        }  // if (nodes)
        
        
        return result;
    }  // getAllVProzesse (Graph)
    
    
    
    /**
     * get the list of VProzess refs (process or process-chain) 
     * in the graph (from GRAPH, NODE refs)
     * @param   graphProps props from GRAPH-entry and all NODE-entries 
     *                     (GRAPH.VPROZESS, NODE.VPROZESS) from the graph's file
     *                     at once
     * @return  the list of paths (VpRefPath), never null
     */
    public static List<RefPath>  getAllVProzesse (Map<String, List<String>> graphProps
                                                 ,boolean                   graphRef
                                                 ,boolean                   nodeRef
                                                 ,Object                    stopObject)  {
        
        // Unlike the Graph overload, no duplicate removal is done here, so repeated strings give
        // repeated RefPaths.
        List<RefPath>           result    = new ArrayList<> ();
        if (graphProps == null) {
            return result;
        }
        
        SelroTiaProps.Instance ().getProjectDir ();

        // 1. graph-vprocess refs
        if (graphRef)  {
            List<String>        graphStrings;
            int                 numGraphStrings;
            graphStrings  = graphProps.get ("GRAPH.VPROZESS");
            numGraphStrings= graphStrings == null ? 0 : graphStrings.size ();
            // The stop object is only tested per outer entry. The inner list of one property
            // string is always finished.
            for (int  k = 0; k < numGraphStrings && !ThreadUtil.queryStopObject (stopObject); k++)  {
                String          graphString;
                List<String>    graphVpList;
                int             numGraphVpl;
                graphString   = graphStrings.get (k);
                graphVpList   = SelroTiaUtil.Instance ().convertFromPropertyString (graphString);
                numGraphVpl   = graphVpList == null ? 0 : graphVpList.size ();
                for (int  l = 0; l < numGraphVpl; l++)  {
                    RefPath         vpRefPath   = null;
                    vpRefPath    = createRefPathFromVpString (graphVpList.get (l));
                    if (vpRefPath != null) {
                        vpRefPath.cat = "GRAPH.VPROZESS";
                        result.add (vpRefPath);
                    }
                }  // for l (VP list of graph)
            }  // for k (iteration over all vp-strings)
        }

        // 2. node-vprocess refs 
        if (nodeRef)  {
            List<String>        nodeStrings;
            int                 numNodeStrings;
            nodeStrings   = graphProps.get ("NODE.VPROZESS");
            numNodeStrings= nodeStrings == null ? 0 : nodeStrings.size ();
            for (int  i = 0; i < numNodeStrings && !ThreadUtil.queryStopObject (stopObject); i++)  {
                String          nodeString;
                List<String>    nodeVpList;
                int             numNodeVpl;
                nodeString    = nodeStrings.get (i);
                nodeVpList    = SelroTiaUtil.Instance ().convertFromPropertyString (nodeString);
                numNodeVpl    = nodeVpList == null ? 0 : nodeVpList.size ();
                for (int  j = 0; j < numNodeVpl; j++)  {
                    RefPath         vpRefPath   = null;
                    vpRefPath     = createRefPathFromVpString (nodeVpList.get (j));
                    if (vpRefPath != null) {
                        vpRefPath.cat = "NODE.VPROZESS";
                        result.add (vpRefPath);
                    }
                }  // for j (VP list of nodes)
            }  // for i (iteration over all vp-strings)
        }  // end nodes
        
        
        // unlicensed version: at most 10 refs
        boolean               isLicensed= SelroTiaUtil.Instance ().isLicensedVersion ();
        int                   resCount  = result != null ? result.size () : 0;
        // The cap is applied after collection and removes from the end, so graph refs, added
        // first, are kept before node refs. For example, 4 graph refs and 9 node refs keep all 4
        // graph refs and the first 6 node refs.
        if (!isLicensed && resCount > 10)  {
            while (result.size () > 10)  {
                result.remove (result.size () - 1);
            }
        }
        
        return result;
    }  // getAllVProzesse (Map)
    
    
    
    
    
    /**
     * get the list of DVO refs (from GRAPH, NODE refs) 
     * in the graph file, for a referenced DVO category type (GRAPH.EDT...)
     * @param   iniFilePath  the path of the graph's source file
     * @return  the list of DVO-paths (RefPath), never null
     */
    public static List<RefPath>  getReferencesForCategory (String  iniFilePath
                                                          ,String  categoryType
                                                          ,Object  stopObject)  {
        
        List<RefPath>       result     = new ArrayList<> ();
        
        if (categoryType == null || categoryType.length () < 1) {
            return result;
        }
        if (iniFilePath == null || iniFilePath.length () < 1) {
            return result;
        }
        
        ParseGraphXML       parse      = new ParseGraphXML ();
        // The whole file is parsed on every call, so callers needing several categories should
        // parse once and use the Map overload. A failed parse gives an empty list.
        boolean             isOk       = parse.parseFile (iniFilePath, true);
        if (isOk)  {
            List<RefPath>   refList    = getReferencesForCategory (parse.getCompleteGraphProps (), categoryType, stopObject);
            if (refList != null) {
                result.addAll (refList);
            }
        }
        
        return result;
    }  // getReferencesForCategory (...)
    
    
    
    
    /**
     * get the list of RefPaths (from GRAPH, NODE refs) in the graph-props,
     * for a referenced DVO category type (GRAPH.EDT...)
     * can also return GRAPH.VPROZESS/NODE.VPROZESS refs
     * @param   graphProps    props from GRAPH-entry and all NODE-entries 
     *                        (GRAPH.EDT-BELNR ... NODE.EDT-BELNR ...) from the graph's file
     * @param   categoryType  with GRAPH or NODE prefix
     * @return  the list of DVO-paths (RefPath), never null
     */
    public static List<RefPath>  getReferencesForCategory (Map<String, List<String>>  graphProps
                                                          ,String                    categoryType
                                                          ,Object                    stopObject)  {
        
        List<RefPath>           result      = new ArrayList<> ();
        if (categoryType == null || categoryType.length () < 1) {
            return result;
        }
        if (graphProps == null) {
            return result;
        }
        
        if (!SelroTia_Graph_NZ.Instance ().isCategoryEnabled (categoryType))  {
            return result;
        }
        
        
        // VP categories are stored as property strings of VP lists and are handled by
        // getAllVProzesse rather than split on "|" here.
        if (categoryType.equals ("GRAPH.VPROZESS"))  {
            return getAllVProzesse (graphProps, true, false, stopObject);
        }
        if (categoryType.equals ("NODE.VPROZESS"))  {
            return getAllVProzesse (graphProps, false, true, stopObject);
        }

        // other edt file types (0, 1 ,...):
        SelroTiaProps.Instance ().getString ("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
        SelroTiaProps.Instance ().getProjectDir ();
        
        Map<String, RefPath> resultAll    = new LinkedHashMap<> ();
        
        IdProperty_Array    docRefs     = new IdProperty_Array ();
        List<String>        docStrings;
        List<String>        docStringIds;
        int                 numDocStrings;
        int                 numSplits;
        // A category absent from the props gives null, which counts as zero entries.
        docStrings    = graphProps.get (categoryType);
        numDocStrings = docStrings == null ? 0 : docStrings.size ();
        
        docStringIds  = graphProps.get (categoryType + ".ID");
        
        for (int  i  = 0; i < numDocStrings && !ThreadUtil.queryStopObject (stopObject); i++)  {

            // multiple "|" - split:
            String          docString;
            String []       docStringsSplit;
            docString     = StringUtil.toString (docStrings.get (i), true, "");
            if (docString == null || docString.length () < 1) {
                continue;
            }
            
            // set the connected ID-string (or empty-string set by set-func)
            docRefs.setIdText (ListUtil.getElementChecked (docStringIds, i));
            
            docStringsSplit= StringUtil.split (docString, "|");
            numSplits      = docStringsSplit == null ? 0 : docStringsSplit.length;
            for (int  j  = 0; j < numSplits; j++)  {
                
                // prepare ref, based on position in list:
                RefPath         refPath = RefPath.createRefPath (docStringsSplit[j], docRefs.isTextIdAt (j), categoryType);
 
                // Keyed by ref, so a duplicate ref within this category keeps its first insertion
                // position in the LinkedHashMap but takes the later RefPath as its value.
                resultAll .put (refPath.ref, refPath);
            }  // for j (list DVO category j-element)
        }  // for i (iteration over all refs of category)
        
        Iterator<RefPath>   it      = resultAll.values ().iterator ();
        while (it.hasNext ())  {
            RefPath         refPath = it.next ();
            result.add (refPath);
        }
        
        return result;
    }  // getReferencesForCategory (...)
    
    
    
    
    /**
     * get the complete list of file-refs (DVO + prioritized) 
     * in the graph (from GRAPH, NODE refs)
     * @param   iniFilePath  the path of the graphs source file
     *                       (rel-ref - then graph must be loaded!)
     * @param   graph        graph (if read, otherwise null)
     * @param   graphRefs    true ... include GRAPH.EDT ... for graph
     * @param   nodeRefs     true ... include NODE.EDT ... for the graph nodes
     * @return  list of all refs, never null
     */
    public static List<RefPath>  getAllReferences (String    iniFilePath
                                                  ,Graph     graph
                                                  ,boolean   graphRefs
                                                  ,boolean   nodeRefs
                                                  ,Object    stopObject)  {
        
        int                     connCount = 0;
        List <RefPath>          result    = new ArrayList<> ();
        if ((iniFilePath == null || iniFilePath.length () < 1)
            && graph == null) {
            return result;
        }
        
        Map<String, List<String>> graphProps = null;
        
        ParseGraphXML         parse     = new ParseGraphXML ();
        // A given graph takes precedence over iniFilePath. The file is parsed only when graph is
        // null.
        boolean               isOk      = graph != null ? parse.parseGraph (graph, true) : parse.parseFile (iniFilePath, true);  // FULL PARSE!
        if (isOk)  {
            graphProps  = parse.getCompleteGraphProps ();
        } else {
            return result;
        }        
        
        if (graphProps == null) {
            return result;
        }
        
        // read GRAPH-NZ for the graph-file:
        if (graphProps != null) {
            List <String>        listPathNZ;
            String               pathNZ = null;
            
            // Only the first GRAPH.NZ entry is used, and null is passed when there is none. This
            // runs before the category loops below, which filter by isCategoryEnabled.
            listPathNZ  = graphProps.get ("GRAPH.NZ");
            connCount   = listPathNZ == null ? 0 : listPathNZ.size ();
            if (connCount > 0)  {
                pathNZ  = listPathNZ.get (0);
            }
            SelroTia_Graph_NZ.Instance ().prepareGraphNZ (pathNZ);        
        }  // if 
        
        
        // 1. graph single DVO refs + VPs
        if (graphRefs)  {
            List<String>        dokCatList  = Diagram_Graph.GRAPH_PROP_INI_NAMES;
            int                 dokCatSize  = dokCatList != null ? dokCatList.size () : 0;
            for  (int  i = 0; i < dokCatSize; i++)  {
                String          dokCat      = dokCatList.get (i);
                
                // enabled NZs only
                if  (!SelroTia_Graph_NZ.Instance ().isCategoryEnabled (dokCat))  {
                    continue;
                }
                
                // For GRAPH.VPROZESS and NODE.VPROZESS this delegates to getAllVProzesse, which
                // brings in VP refs together with DVO refs.
                List<RefPath>   refList     = getReferencesForCategory (graphProps, dokCat, stopObject);
                if (refList != null && refList.size () > 0) {
                    result.addAll (refList);
                }
            }  // for i (doc-categories and single-refs)
        }
        
        // 2. node single DVO refs + VPs
        if (nodeRefs)  {
            List<String>        dokCatList  = Abstract_Node.NODE_PROP_INI_NAMES;
            int                 dokCatSize  = dokCatList != null ? dokCatList.size () : 0;
            for  (int  i = 0; i < dokCatSize; i++)  {
                String          dokCat      = dokCatList.get (i);
                
                // enabled NZs only
                if  (!SelroTia_Graph_NZ.Instance ().isCategoryEnabled (dokCat))  {
                    continue;
                }

                List<RefPath>   refList     = getReferencesForCategory (graphProps, dokCat, stopObject);
                if (refList != null && refList.size () > 0) {
                    result.addAll (refList);
                }
            }  // for i (doc-categories and single-refs)
        }
        
        
        return result;
    }  // getAllReferences ()
    
    
    
    
    
    
    /**
     * get all additional data used in graph
     * @param   graph  the graph in question
     * @return  sorted map of name : data, never null
     */
    public static Map<String, String>  getAllExtraData (Graph      graph)  {

        Map<String, String>     result;
        
        // TreeMap keeps the keys sorted, so GRAPH.COLOR_IN_PK comes before GRAPH.TEXT and
        // GRAPH.TEXT.PLAIN.
        result       = new TreeMap<> ();
        if (graph == null) {
            return result;
        }
        Properties              graphProps;

        graphProps   = graph.getGraphProps ();
        if (graphProps == null) {
            return result;
        }
        
        // GRAPH.COLOR_IN_PK
        // extract only the colors-string, strip leading/trailing "|":
        String                  colorName= "GRAPH.COLOR_IN_PK";
        String                  stripStr = "|";
        // Only the outer "|" separators are stripped. Inner separators between colors stay in the
        // value.
        String                  colorVal = StringUtil.stripLeadingString (graphProps.getProperty (colorName, ""), stripStr, true);
        
        colorVal                         = StringUtil.stripTrailingString (colorVal, stripStr, true);
        // An empty color list after stripping adds no entry.
        if (StringUtil.length (colorVal, true, 0) > 0)  {
            result.put (colorName, colorVal);
        }
        
        // GRAPH.TEXT
        // store the RTF text and its plain text version:
        String                  textName = "GRAPH.TEXT";
        String                  rtfText  = graphProps.getProperty (textName, "");
        // Both the RTF text and its plain form are stored only when RTF text exists. The plain
        // form uses StringUtil.LSEP as line separator.
        if (StringUtil.length (rtfText, true, 0) > 0)  {
            String              textRep= RTF_Util.Instance ().getTextAs (rtfText, true, true, StringUtil.LSEP);
            result.put (textName, rtfText);
            result.put (textName +".PLAIN", textRep);
        }
        
        return result;
    }  // getAllExtraData ()
    
    
    
    
    
    
    /**
     * get the Max Bounds of all content in the graph
     *
     * @param   graph    the graph in question
     * @param   bType    bounds type passed to the graph
     * @return  the bounds, negative x and y moved to 0.0
     */
    public static Rectangle2D getGraphBounds (Graph    graph
                                             ,int      bType)  {
        
        // A fresh rectangle is returned, all zero when there is no graph or no bounds.
        Rectangle2D        result  = new Rectangle2D.Double ();
        Rectangle2D        boundsAll;
        if (graph == null) {
            return result;
        }
        boundsAll = graph.getBounds (null, bType);
        if (boundsAll == null) {
            return result;
        }
        
        // adjust to start with 0, shrinking width/height by the cut off part
        if (boundsAll.getX () < 0)  {
            boundsAll.setFrame (0, boundsAll.getY (), boundsAll.getWidth () - Math.abs (boundsAll.getX ()), boundsAll.getHeight ());
        }
        if (boundsAll.getY () < 0)  {
            boundsAll.setFrame (boundsAll.getX (), 0, boundsAll.getWidth (), boundsAll.getHeight () - Math.abs (boundsAll.getY ()));
        }
            
        
        result.setFrame (boundsAll.getX (), boundsAll.getY (), boundsAll.getWidth (), boundsAll.getHeight ());
        
        return result;
    }  // getGraphBounds ()
    
       
}  // Graph_Util
