/*
 * Computes the longest total step duration, in seconds, from a start node to an end node of a
 * process graph, descending into sub-process files that steps link to. getPathResult checks a
 * static result cache and then runs findMaxDuration, which tries every start/end pair through
 * pathDuration. pathDuration turns real nodes into solver slots and zig-zag edges into arcs
 * weighted by the target step's duration, then runs LongestPathSolver. Those durations come from
 * calcNodeDuration, which resolves linked files through ProcessPathCache and computes each child
 * with a new CriticalPath. The static caches are shared by all instances; resetState clears
 * visitedKeys and durationCache but not resultCache.
 */
package selrotia.barchart_in_table;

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
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import core.util.NumberUtil;

import selrotia.SelroTiaUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.analyze.AnalyzeNodeUtil;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class CriticalPath {

   /**
    * Sentinel stored in durationCache for a sub-process that gave no duration; it is tested with
    * ==, so it is recognized by identity rather than by value.
    */
   static Double NO_DURATION = Double.MIN_VALUE ;
   String  processPath;  // parent-Process-Path


   // Prozess-Pfade, die schon besucht wurden:
   // ein zweiter Besuch desselben Pfades gilt als Zyklus.

   private static LinkedHashSet<String> visitedKeys = new LinkedHashSet<>() ;
   /**
    * Holds the durations in seconds of sub-processes already computed, keyed like visitedKeys. A
    * hit here returns before the cycle check, so a child reached again after it finished is reused
    * and is not reported as a cycle.
    */
   private static LinkedHashMap<String,Double> durationCache = new LinkedHashMap<>() ;

   /**
    * Hold the start and end node counts of the latest findMaxDuration call; child computations
    * overwrite them, and resetState sets them back to 0.
    */
   static int startNodeCount = 0, endNodeCount = 0 ;

   final static boolean TRACE_ENABLED = true ;

   /**
    * Holds the entries along the path found by the latest pathDuration call; each call clears the
    * list first, so it only ever holds one pair's path.
    */
   ArrayList<NodeEntry> criticalNodes = new ArrayList<>();

   /**
    * Shared result with both fields null, cached for any process whose duration could not be
    * computed.
    */
   static PathResult EMPTY_RESULT = new PathResult();
   /**
    * Caches results per process path and compute mode across resetState calls; a hit skips all
    * graph analysis, including for children reached from calcNodeDuration.
    */
   static Map<String,PathResult> resultCache = new HashMap<>() ;

   static long callCount = 0 ;

   public static TimeUnit[] displayUnits = new TimeUnit[] {
      TimeUnit.SECS, TimeUnit.MINS, TimeUnit.HRS, TimeUnit.DAYS } ;

   static {
      // Static initializers run in text order, so this array replaces the one above and seconds
      // are not among the display units.
      displayUnits = new TimeUnit[] {
         TimeUnit.MINS, TimeUnit.HRS, TimeUnit.DAYS } ;
      }



   // ******* //
   // methods //
   // ******* //

   /**
    * @param processPath -  the fully qualified source-file-path for the process represented by this object
    */
   CriticalPath (String processPath) {
      this.processPath = processPath ;
      }

   /**
    * A CycleException leaves the keys of the interrupted chain in visitedKeys with no cached
    * duration; without this reset, a later run would report those steps as cycles again.
    */
   static void resetState() {
      visitedKeys.clear();
      durationCache.clear();
      startNodeCount = 0 ;
      endNodeCount = 0 ;
      }

   /**
    * Example: processPath "/p/main" in mode POnly gives the key "-/p/main-POnly". The path list is
    * a copy of criticalNodes, which findMaxDuration leaves holding the best pair's path. A null
    * duration is cached as EMPTY_RESULT, so later calls for that key get the shared empty object.
    */
   PathResult getPathResult (Graph graph, GraphPane pane, ComputeMode computeMode)
   throws CycleException {
      PathResult pathResult ;
      String mapKey = "-" + processPath + "-" + computeMode;
      Double duration ;
      pathResult = resultCache.get(mapKey) ;
      if (pathResult != null)
         return pathResult ;
      pathResult = new PathResult();
      pathResult.duration = duration = findMaxDuration (graph, pane, computeMode);
      if (criticalNodes.size() > 0) {
         pathResult.path = (ArrayList<NodeEntry>) criticalNodes.clone();
         }
      resultCache.put (mapKey, duration != null? pathResult: EMPTY_RESULT);
      System.out.println("calcMaxDurchlaufzeit0: " + graph + "-" + processPath + "-" + computeMode
         + "=" + duration);
      return pathResult;
      }


   /** @return
    *             max. Duration to reach one of the endNodes from one of the startNodes
    */
   private Double findMaxDuration (Graph graph, GraphPane pane,
         ComputeMode computeMode) throws CycleException {
      String aS ;
      Double dist ;
      Node startNode, endNode;
      // Stays null for a missing graph and when no start/end pair yields a solvable path.
      Double res = null;
      if (graph == null) {
         return res;
      }
      DiagAnalyze2 diagAnalyze2 = new DiagAnalyze2();
      diagAnalyze2.buildNodeProperties (graph);

      // get Start-Nodes
      LinkedHashSet<Node> startNodes;
      int i=0;
      startNodes = diagAnalyze2.getStartNodes();
      i = (startNodes != null)?startNodes.size():0;
      startNodeCount = i ;
      log ("Found Start-Nodes: " + i);
      for (Node n : startNodes) {
         log("Start: '" +Node_Util.getNodeTextAsPlainText(n, false, " ", "")+"'");
         }

      // get End-Nodes
      LinkedHashSet<Node> endNodes;
      endNodes = diagAnalyze2.getEndNodes();
      i = (endNodes != null)?endNodes.size() :0;
      endNodeCount = i ;
      log("Found End-Nodes: " + i);
      for (Node n : endNodes) {
         log("End: '" +Node_Util.getNodeTextAsPlainText(n, false, " ", "")+"'");
         }

      int count = 0 ;
      // Starts below -1 so that any solvable pair with a non-negative distance wins. The test is
      // strict, so on equal distances the first pair is kept: distances 30, 50, 50 keep the second
      // pair. count counts improvements, not pairs.
      double maxX = -2;
      // foreach possible Start-Node-End-Node-combination:
      // calculate max. path (rel.to duration) from start to end
      Node startNodePlaceholder = null ;
      Node endNodePlaceholder = null ;
      for (Node startNode_ : startNodes) {
         startNode = startNode_;
         // The cancel flag ends the inner loop, and this test then ends the outer loop at the next
         // start node.
         if (TimeUtil.cancelled) {
            break;
            }
         aS       = Node_Util.getNodeTextAsPlainText(startNode,false," ","");
         for (Node endNode_ : endNodes) {
            if (TimeUtil.cancelled) {
               break;
               }
            endNode = endNode_ ;
            // null means this pair has no solvable path or one of its nodes is not a real node.
            dist     = pathDuration (graph, pane, startNode, endNode, computeMode);
            log(""+(count) + ": Max.DLZ: " + aS + ": " + dist);
            if (dist != null && dist > maxX) {
               maxX = dist;
               startNodePlaceholder = startNode ;
               endNodePlaceholder = endNode ;
               count++;
               }
            }
         }
      if (count > 0
            && startNodePlaceholder != null
            && endNodePlaceholder != null) {
            // After the loop, criticalNodes holds the last pair tried, not the best one. The best
            // pair is therefore computed again, reusing the cached sub-process durations.
            res = pathDuration (graph, pane
               , startNodePlaceholder, endNodePlaceholder, computeMode);
            }
      return res;
   }

   /**
    * Rebuilds the graph as solver input for one start/end pair and returns the longest distance.
    * It returns null on a null argument, a graph without real nodes, a start or end node that is
    * not real, or no solvable path. It also fills criticalNodes and the static caches, and a
    * CycleException from a sub-process passes through.
    */
   Double pathDuration (Graph graph, GraphPane pane, Node startNode, Node endNode,
      ComputeMode computeMode) throws CycleException {
      callCount++;
      double dist ;
      Double cost ;
      String aS,bS ;
      Node fromNode, toNode;
      // These hold the slot indexes of the start and end node; -1 remains when either node is not
      // among the real nodes.
      int i0=-1,k=-1 ;
      Double resultAsDuration = null;
      criticalNodes.clear();
      if (graph == null) {
         return resultAsDuration;
      }

      if (startNode == null) {
         return resultAsDuration;
      }
      if (endNode == null) {
         return resultAsDuration;
      }

      aS = Node_Util.getNodeTextAsPlainText(startNode,false," ","");
      bS = Node_Util.getNodeTextAsPlainText(endNode,false," ","");
      log("startNode: '" + aS + "' endNode: '" + bS + "'");

      // entries maps a running counter to each real node's entry, entryIndex maps back, and x2
      // finds the entry for a graph node. NodeEntry defines no equals or hashCode, so entryIndex
      // works by identity.
      SortedMap<Integer,NodeEntry> entries = new TreeMap<>();
      Map<NodeEntry,Integer> entryIndex = new HashMap<> () ;
      Map<Node,NodeEntry> x2 = new HashMap<>();
      Node node;
      NodeEntry entry;
      String nodeText ;
      Collection<Node> nodes = graph.getNodes();
      int i = 0;
      for (Node n : nodes) {
         if (TimeUtil.cancelled) {
            break;
            }
         node     = n;
         if (!node.isRealNode()) {
            continue;
            }
         nodeText = Node_Util.getNodeTextAsPlainText(node,false," ","");
         entry                =new NodeEntry();
         entry.processPath    = processPath ;
         entry.node           = node;
         entry.nodeId         = Node_Util.getNodeId(node,"?");
         entry.nodeText       = nodeText;
         entry.duration        = null;
         NodeProcessKey key = new NodeProcessKey();
            key.node = node ;
            key.processPath = processPath ;
            key.nodeId = entry.nodeId ;
         // Resolving with the cache on also records UNRESOLVED for steps with no linked file, so
         // later lookups for the same key are answered from the cache.
         String resolvedPath = ProcessPathCache.getInstance()
            .resolvePath (key, true);
         if (ProcessPathCache.isResolved(resolvedPath)) {
            entry.subProcessPath = resolvedPath ;
            entry.subProcessName = SelroTiaUtil.Instance().convertFullPathToName (resolvedPath,null);
            }
         entry.onCriticalPath = false;
         entries.put(i, entry);        // node knowledge
         entryIndex.put (entry,i);  // entry information
         x2.put(node, entry);   // node-to-node-entry edge search
         i++;
      }
      if (entries.size() < 1) {
         return resultAsDuration;
      }

      // turn the nodes into slots for a path-graph
      NodeSlot[] nodeSlots = new NodeSlot[entries.size()];
      {
      // Counter keys run from 0 without gaps, so slot and slotIdx are equal and an entry key
      // serves directly as a solver node index.
      int slot = 0;
      for (int slotIdx : entries.keySet()) {
         node = entries.get(slotIdx).node ;
         nodeSlots[slot] = new NodeSlot(slot);
         if (node == startNode) i0=slotIdx ;
         if (node == endNode) k=slotIdx ;
         slot++ ;
         }
      }
      if (i0 < 0 || k < 0) {
         return resultAsDuration;
      }

      // transfer information about durations and relations into arc-slots
      {
      EdgeEntry ea;
      int arcIdx;
      Edge edge;
      ZigZag_Edge e;
      boolean isDuplicate=false;
      Integer fromIdx, toIdx ;
      // processedNodeIds holds, as strings, the target slot numbers whose duration has already
      // been computed.
      Set<String> processedNodes = new HashSet<>();
      Set<String> processedNodeIds = new TreeSet<>();
      Collection<Edge> edges = graph.getEdges();
      // Collects every arc built, in the graph's edge order, not only arcs that leave the start
      // node.
      ArrayList<EdgeEntry> fromStartNode = new ArrayList<>();
      String nodeId ;

      arcIdx = 0;
      for (Edge edge_ : edges) {
         edge = edge_;
         if (TimeUtil.cancelled) {
            break;
            }
         if (edge.isZigZagEdge()) {
            e         = (ZigZag_Edge) edge;
            fromNode = AnalyzeNodeUtil.getInstance().getSourceNode(graph, e);
            if (fromNode == null) {
               continue;
               }
            toNode = AnalyzeNodeUtil.getInstance().getTargetNode(graph, e);
            if (toNode == null) {
               continue;
               }
            // only edges between two different real nodes become arcs
            boolean b1=fromNode.isRealNode(), b2=toNode.isRealNode();
            if (b1 && b2 && fromNode != toNode) {
               NodeEntry aX = x2.get(fromNode);
               NodeEntry bX = x2.get(toNode);
               // Targets are told apart by their slot, since nodes without an id share "?".
               nodeId = String.valueOf(entryIndex.get(bX));
               // Either index is null when an endpoint has no entry, as when the node loop above
               // stopped on cancel; such an edge gives no arc.
               fromIdx = entryIndex.get(aX);
               toIdx = entryIndex.get(bX);
               if (fromIdx != null && toIdx != null) {
                  ea = new EdgeEntry(arcIdx);
                  ea.fromIndex = fromIdx;
                  ea.toIndex = toIdx;
                  // Only the first arc into a target computes its duration, which calcNodeDuration
                  // also stores in bX.duration; later arcs into that target reuse it. Example:
                  // with edges A->C and B->C, C's sub-process is evaluated once and both arcs get
                  // its cost.
                  isDuplicate = processedNodeIds.contains(nodeId);
                  cost = bX.duration;
                  if (!isDuplicate) {
                     cost = calcNodeDuration(bX,computeMode);
                     }
                  if (cost != null) {
                     ea.cost           = cost;
                     }
                  fromStartNode.add(ea);
                  processedNodeIds.add(nodeId);
                  arcIdx++;
                  }
               }
            }
         } // for-edges

      EdgeEntry[] arcSlots = new EdgeEntry[fromStartNode.size()];
      arcSlots = fromStartNode.toArray(arcSlots);

      // the duration of the start node is added to the longest path
      Double startNodeCost = calcNodeDuration (x2.get(startNode), computeMode);
      LongestPathSolver lpSolver = new LongestPathSolver();  // longest path solver

      lpSolver.init (nodeSlots, arcSlots);  // init solver

      // call solver
      boolean solvable = lpSolver.solve (i0, k, 1);
      dist = lpSolver.distance;
      // Arcs carry only target durations, so the start step's own time is added here. Example: a
      // start of 10 s with arcs start->B of 20 s and B->C of 30 s gives a distance of 50 and a
      // result of 60.
      if (startNodeCost != null) {
         dist += startNodeCost ;
         }
      // The -1 only marks the failure in the log line below; the method still returns null.
      if (!solvable) {
         dist = -1;
         }
      log("Longest Path from <" + aS + "> to <" + bS + "> : "
            + solvable + ": dist: " + dist);
      log("Kritischer_Pfad: " + lpSolver.toString());
      if (!solvable) {
         return resultAsDuration;
         }
      resultAsDuration = dist;
      // ************************************** //
      // collect the nodes along the longest path //
      // ************************************** //
      LinkedHashSet<?> chartSelection = (pane != null)?pane.getSelectedItemSet():null ;
      // The solver path holds slot indexes, which equal entry keys; the walk stops at the end
      // node.
      int[] W = lpSolver.path;
      int W_length=W!=null?W.length:0;
      // Sums the stored durations of the path's steps for logging only; it does not feed the
      // returned value.
      double criticalDuration=0.0;
      for (i = 0; i < W_length; i++) {
         if (TimeUtil.cancelled) {
            break;
            }
         entry    = entries.get(W[i]);
         node     = entry.node;
         nodeText = entry.nodeText;
         cost     = entry.duration;
         if (cost != null)
            criticalDuration+=cost ;
         log(i+": "+nodeText+"["+cost+"]");
         boolean isOnCriticalPath = chartSelection != null && chartSelection.contains(node);
         criticalNodes.add(entry);
         if (node == endNode) {
            break;
         }
      }
      log("Max.DLZ: " +criticalDuration);
   }
      return resultAsDuration;
   }

   /**
    * Runs a fresh node analysis on each call and returns its end nodes in a new list, which is
    * empty for a null graph.
    */
   List<Node> getEndNodes (Graph graph) {
      List<Node> endNodes = new ArrayList<>();
      if (graph == null) {
         return endNodes;
      }
      DiagAnalyze2 diagAnalyze2 = new DiagAnalyze2();
      diagAnalyze2.buildNodeProperties(graph);

      // get End-Nodes
      for (Node n : diagAnalyze2.getEndNodes()) {
         endNodes.add(n);
      }
      return endNodes;
   }

   /**
    * Builds one table entry per real node of path.graph, with its own duration, its linked
    * sub-process if one resolves, and onCriticalPath set when chartSelection contains the node.
    * ppCache is passed on as getNodeDuration's useSkipCache. It returns an empty list for a null
    * path, a null graph or no nodes, and a shorter list when cancelled.
    */
   static List<NodeEntry> collectNodeEntries (GraphPath path,
         Set chartSelection, boolean ppCache) {
      List<NodeEntry> entries = new ArrayList<>();
      if (path == null) {
         return entries;
      }
      Graph graph = path.graph ;
      if (graph == null) {
         return entries;
      }
      String processPath = path.path;
      Collection<Node> nodes = graph.getNodes();
      Iterator<Node> nodesIterator;
      String aS ;
      Node node;
      NodeEntry entry ;
      Double d ;
      int i=0;
      i = nodes != null?nodes.size():0;
      if (i>0) {
         nodesIterator = nodes.iterator();
         while ( nodesIterator.hasNext() ){
            if (TimeUtil.cancelled) {
               break;
               }
            node = nodesIterator.next();
            if (!node.isRealNode()) {
               continue;
               }
            aS       = Node_Util.getNodeTextAsPlainText(node,false," ","");
            String nodeId = Node_Util.getNodeId (node, "?");
            boolean isOnCriticalPath = chartSelection != null && chartSelection.contains(node);
            d = getNodeDuration (node, processPath, ppCache);
            entry = new NodeEntry();
            entry.processPath = processPath ;
            entry.node        = node;
            entry.nodeId      = Node_Util.getNodeId(node,"?");
            entry.nodeText    = aS;
            entry.duration     = d;
            // This key is resolved with the cache off, so the lookup neither reads a SKIPPED mark
            // nor writes into ProcessPathCache.
            NodeProcessKey key = new NodeProcessKey();
               key.node = node ;
               key.processPath = processPath ;
               key.nodeId = entry.nodeId ;
            String resolvedPath = ProcessPathCache.getInstance()
               .resolvePath (key, false);
            if (ProcessPathCache.isResolved(resolvedPath)) {
               entry.subProcessPath = resolvedPath ;
               aS = SelroTiaUtil.Instance().convertFullPathToName (entry.subProcessPath,null);
               entry.subProcessName = aS ;
               }
            entry.onCriticalPath = isOnCriticalPath ;
            entries.add(entry);
            }  // iterator.next()
         }

      return entries;
      }

      /**
       * Returns a step's own duration in seconds, or null when the node, its properties or
       * NODE.VWZ_VAL are missing or the value does not scan as a number.
       */
      public static Double getNodeDuration (Node node, String processPath,
            boolean useSkipCache) {
            String unitString ;
            Double timeSpan = null;
            if (node == null)
               return null ;
            Properties aps = node.getNodeProps();
            if (aps == null)
               return null ;
            String timeExpression = aps.getProperty("NODE.VWZ_VAL", null);
            if (timeExpression == null)
               return null ;
            Double scanResult = NumberUtil.scanDouble(timeExpression, null);
            if (scanResult==null) {
               return null ;
               }
            // With useSkipCache, a step whose linked sub-process resolves yields null rather than
            // its own value.
            if (useSkipCache) {
               NodeProcessKey ppk = new NodeProcessKey();
                  ppk.node = node ;
                  ppk.processPath = processPath ;
                  ppk.nodeId = Node_Util.getNodeId (node, null) ;
               String aS = ProcessPathCache.getInstance().resolvePath (ppk, true);
               if (ProcessPathCache.isResolved(aS)) {
                  return null ;
                  }
               }
            unitString = aps.getProperty("NODE.VWZ_UNIT", null);
            // Example: a scanned value of 2 with unit HRS gives 7200.0; if the unit parses to
            // null, toSeconds returns the number unchanged.
            TimeUnit duration_Unit = TimeUnit.parse (unitString) ;
            Double dS = TimeUtil.toSeconds (scanResult,duration_Unit);
            timeSpan = dS ;
            return timeSpan ;
         }

   /**
    * @param node          -  the target-node
    * @param computeMode   -  POnly: only the node's own duration;
    *                         otherwise the duration of a linked sub-process is calculated
    */
   private Double calcNodeDuration (NodeEntry node, ComputeMode computeMode)
         throws CycleException {
      String key2 ;
      Double cost = null;
      String absolute_Child_Path = null ;
      Node nS = node.node ;
      // In own-duration mode, useSkipCache true makes a step linked to a resolved sub-process
      // contribute null.
      if (computeMode == ComputeMode.POnly) {
         cost = getNodeDuration (nS, node.processPath, true);
         node.duration = cost;
         return cost;
         }
      boolean isMapped;
      Graph graph ;
      NodeProcessKey key = new NodeProcessKey();
         key.node = nS;
         key.processPath = node.processPath ;
         key.nodeId = Node_Util.getNodeId(nS,null);
      // Three outcomes follow: a resolved file is computed as a child process, UNRESOLVED falls
      // back to the step's own duration, and SKIPPED contributes nothing.
      String resolvedPath = ProcessPathCache.getInstance().resolvePath (key, true);
      if (ProcessPathCache.isResolved(resolvedPath)) {
         absolute_Child_Path  =resolvedPath ;
         String relPath = SelroTiaUtil.Instance().getRelativePath (this.processPath,null,200) ;
         String relPath2 = SelroTiaUtil.Instance().getRelativePath (resolvedPath,null,200) ;
         log("calcNodeVerweilzeit: " + relPath + ":" + node.nodeText + "->" + relPath2);
         // A parent relative path P, step id N7 and child relative path S give the key "P:N7->S".
         // Because the step id is part of the key, two steps linking the same file get separate
         // entries, while the child's result is still shared through resultCache.
         key2 = relPath + ":" + node.nodeId + "->" + relPath2 ;
         Double gzCost = durationCache.get(key2);
         if (gzCost != null) {
            node.duration = gzCost == NO_DURATION ? null : gzCost;
            return node.duration;
            }
         // The key is marked before the child is computed and cached only afterwards, so meeting
         // it again during that computation means the chain leads back here. Example: main links
         // to sub, a step in sub links back to main, and main's step to sub then finds this key
         // marked but uncached, so it throws.
         isMapped = visitedKeys.contains(key2);
         if (!isMapped) {
            visitedKeys.add(key2);
            graph     = GraphExportUtil.Instance()
               .importGraph(absolute_Child_Path,true);
            // A file that cannot be imported, like a child with no solvable path below, is cached
            // as NO_DURATION so it is not computed again.
            if (graph == null) {
               gzCost = NO_DURATION ;
            }
            else {
               if (graph instanceof Abstract_Graph) {
                  Abstract_Graph absGraph = (Abstract_Graph)graph ;
                  absGraph.updateNodeEdgeIds();
                  }
               CriticalPath calcDaten = new CriticalPath (absolute_Child_Path);
               // Calculate the Durchlaufzeit for the child without a pane
               if (computeMode == ComputeMode.PVP1Level) {
                  computeMode = ComputeMode.POnly;
                  }
               PathResult pResult = calcDaten.getPathResult (graph, null, computeMode);
               gzCost = pResult.duration ;
               }
            if (gzCost == null)
               gzCost = NO_DURATION ;
            durationCache.put(key2, gzCost);
            node.duration = gzCost == NO_DURATION ? null : gzCost;
            cost = gzCost == NO_DURATION ? null : gzCost;
         }
         else {
            StringBuilder msg = new StringBuilder();
               msg.append("Zyklus festgestellt !\n");
               msg.append("Prozess:\n");
               msg.append(relPath+"\n");
               msg.append("Schritt:\n");
               msg.append(node.nodeText+"\n");
               msg.append("Verwandter Prozess:\n");
               msg.append(relPath2+"\n");
               msg.append("Max. Durchlaufzeit (Kritischer Pfad) nicht bestimmtbar");
            String aS2 = msg.toString();
            throw new CycleException(aS2);
         }
      }

      else if (ProcessPathCache.isUnresolved(resolvedPath)) {
            cost = calcNodeDuration(node, ComputeMode.POnly);
         }

      else if (ProcessPathCache.isSkipped(resolvedPath)) {
         cost = null ;
         }

      return cost;
   }

   /**
    * Discards its argument, so no log call in this class produces output.
    */
   private static void log (String aS) {
      }
   }
