/*
 * Orders the real nodes of a diagram graph by a depth-first walk along ZigZag edges, starting from
 * detected start nodes. It numbers the nodes in a NODE.NUM node property and turns each node into
 * a property list. computeOrderedNodes clears and rebuilds shared state on every call: the start,
 * end, branch and diamond node sets, the incoming and outgoing edge maps and the edge-to-target
 * map. The getters therefore show only the result of the latest buildNodeProperties or
 * getSortedNodesList0 call. traverseNode appends newly reached nodes in visit order, and real
 * nodes that are never reached are appended afterwards. sortNodesByPosition gives an independent
 * top-to-bottom, left-to-right order.
 */
package selrotia.diag.analyze;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.diag.EditUtil;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class DiagAnalyze2 {

    /**
     * _log receives log entries.
     */
    private String log = "";

    /**
     * Ordered node lists.
     */
    private LinkedHashSet<Node> startNodes = new LinkedHashSet<Node>(); // start nodes
    /**
     * Start nodes are connected nodes with no incoming edge and at least one outgoing edge. End
     * nodes have at least one incoming edge and none outgoing, so no node is in both sets.
     */
    private LinkedHashSet<Node> endNodes = new LinkedHashSet<Node>(); // end nodes.
    /**
     * A node with more than one outgoing edge is a branch node, whatever its shape.
     */
    private LinkedHashSet<Node> branchNodes = new LinkedHashSet<Node>(); // branch nodes.

    /**
     * Node -> outgoing edges.
     */
    private LinkedHashMap<Node, Set<ZigZag_Edge>> outgoingEdges = new LinkedHashMap<Node, Set<ZigZag_Edge>>();

    /**
     * Node -> incoming edges.
     */
    private LinkedHashMap<Node, Set<ZigZag_Edge>> incomingEdges = new LinkedHashMap<Node, Set<ZigZag_Edge>>();

    /**
     * Edge -> target.
     */
    private LinkedHashMap<ZigZag_Edge, Node> edgeTargets = new LinkedHashMap<ZigZag_Edge, Node>();
    
    /**
     * _diamondNodes contains branch nodes of type 'Diamond_Node'.
     */
    private LinkedHashSet<Node> diamondNodes = new LinkedHashSet<Node>(); // Decision Nodes.

    /**
     * All real nodes connected by an edge to another real node.
     */
    private Set<Node> connectedNodes = new HashSet<Node>();


    // DEBUG.
    public static boolean debug = false;


    /**
     * All sets and maps stay empty until an ordering run fills them.
     */
    public DiagAnalyze2() {
    }

    /**
     * Returns _log. 
     * @return
     */
    public String getLog(){
    	return log;
    }
    
    /**
     * These getters return the live collections. Changes made by callers alter the analyzer's
     * state, and the next ordering run clears them.
     */
    public LinkedHashSet<Node> getStartNodes() {
        return startNodes;
    }

    public LinkedHashSet<Node> getEndNodes() {
        return endNodes;
    }

    public LinkedHashSet<Node> getDiamondNodes() {
        return diamondNodes;
    }
    
    public LinkedHashSet<Node> getBranchNodes() {
        return branchNodes;
    }

    public LinkedHashMap<Node, Set<ZigZag_Edge>> getOutgoingEdges() {
        return outgoingEdges;
    }

    public LinkedHashMap<Node, Set<ZigZag_Edge>> getIncomingEdges() {
        return incomingEdges;
    }

    /**
     * BUILD:
     * outgoingEdges = (diamondNodes ∩ outgoingEdges)
     * @return
     */
    public LinkedHashMap<Node, Set<ZigZag_Edge>> getDiamondOutgoingEdges() {
    	// Iterates outgoingEdges so the result keeps its insertion order. The values are the same
    	// Set instances that outgoingEdges holds.
    	LinkedHashMap<Node, Set<ZigZag_Edge>> diamondOutgoingEdges = new LinkedHashMap<Node, Set<ZigZag_Edge>>();
    	for (Node node : outgoingEdges.keySet()) {
    		// Diamond nodes are a subset of the nodes with more than one outgoing edge, so
    		// single-exit nodes never appear here.
    		boolean isDiamondNode = diamondNodes.contains(node);
    		if (!isDiamondNode) {
    			continue;
    		}
    		Set<ZigZag_Edge> edges = outgoingEdges.get(node);
    		diamondOutgoingEdges.put(node, edges);
    	}
    	return diamondOutgoingEdges;
    }
    
    /**
     * 
     * @param graph
     * @param sortedNodes
     * @return
     */
    public List<Properties> buildNodeProperties(Graph graph, List<Node> sortedNodes) {
		// Generate list of node properties (TsProperties):
		List<Properties> nodeProperties = new ArrayList<Properties>();
		// actGraph stays null for other graph types, and NODE.TYPE is then left out.
		Diagram_Graph actGraph = null;
		boolean isDiagramGraph = (graph instanceof Diagram_Graph);
		if (isDiagramGraph) {
			actGraph = (Diagram_Graph)graph;
		}
		
		// We access the given nodes in sorted order.
		int sortedSize = (sortedNodes != null ? sortedNodes.size() : 0);
		for (int i = 0; i < sortedSize; i++) {
			Node node = sortedNodes.get(i);
			// A null sortedNodes gives a size of zero and an empty result, not an exception.
			if (node == null) {
				continue;
			}
			// When called through buildNodeProperties(graph), these props already carry the
			// NODE.NUM written by getSortedNodesList0.
			Properties nodeProps = node.getNodeProps();
			TsProperties tsProps = new TsProperties(nodeProps);
			// Add rolle text. Add new node property 'NODE.ROLLE'.
			String rolleText = EditUtil.fetchNodeRolleText(graph, node.getBoundsRef(), true);
			tsProps.setString("NODE.ROLLE", rolleText);
			if (isDiagramGraph) {
				// Add new property node_type:
				String nodeType = actGraph.getNodeDescription(node);
				tsProps.setString("NODE.TYPE", nodeType);
			}
			
			// One Properties entry is added per non-null node, in the order of sortedNodes.
			nodeProperties.add(tsProps.toProperties());
		}
    	return nodeProperties;
    }

    
    /**
     * 
     * @param graph
     * @return
     */
    public List<Properties> buildNodeProperties(Graph graph) {
    	List<Properties> nodeProperties = null; 
    	// Numbering must run first so that NODE.NUM is present in the node properties that
    	// buildNodeProperties reads.
    	List<Node> sortedNodes = getSortedNodesList0(graph);
    	nodeProperties = buildNodeProperties(graph, sortedNodes); 
    	return nodeProperties;
    }

    
    /**
     * Orders the nodes of the given graph by following their edges from the start nodes
     * and numbers them in this order (property 'NODE.NUM', suffix 'S' for start nodes
     * and 'E' for end nodes).
     * 
     * @param graph
     */
	public List<Node> getSortedNodesList0(Graph graph) {
		// computeOrderedNodes also refreshes startNodes, endNodes and connectedNodes, which the
		// numbering below depends on.
		List<Node> sortedNodes = computeOrderedNodes(graph);
		int sortedNodesSize = (sortedNodes != null ? sortedNodes.size() : 0);
		for (int i = 0; i < sortedNodesSize; i++) {
			Node node = sortedNodes.get(i);
			if (node == null){
				continue;
			}

			Properties nodeProperties = node.getNodeProps();
			if (nodeProperties == null){
				continue;
			}
			// Remove num key to not produce duplicates:
			nodeProperties.remove("NODE.NUM");
			
			// Numbers are 1-based positions in the ordered list. Example: for [A start, B
			// connected, C unconnected, D end], the numbers are "1S", "2", none for C, and "4E",
			// so number 3 is skipped but still used up.
			String numText = String.valueOf((i + 1));
			boolean isStartNode = startNodes.contains(node);
			boolean isEndNode = endNodes.contains(node);
			boolean isConnectedNode = connectedNodes.contains(node);
			boolean addProp = false;
			// The else-if order gives the start suffix priority. Since start and end are
			// exclusive, this only matters for the suffix.
			if (isStartNode) {
				numText += "S";
				addProp = true;
			} else if (isEndNode) {
				numText += "E";
				addProp = true;
			} else if (isConnectedNode) {
				addProp = true;
			}
			// Nodes not connected to another real node get no NODE.NUM. After an early exit in
			// computeOrderedNodes, all sets are empty, so no node is numbered.
			if (addProp) {
				nodeProperties.put("NODE.NUM", numText);
			}
		}
		
		// Always return list. 
		return sortedNodes;
	}

	
    /**
     * Get an ordered list of the real nodes, in the order of traversal from the start nodes.
     * 
     * @param graph    The graph to work on. 
     * @return
     */
    @SuppressWarnings("unchecked")
	private List<Node> computeOrderedNodes(Graph graph) {
    	// Initializes result.
    	log = "";
        // Empty for a null graph, and still returned so callers never get null.
        List<Node> sortedNodes = new ArrayList<Node>(); 
        if (graph == null) {
        	return sortedNodes;
        }

        // Initialise log:
        StringBuilder log = null;
        // This local builder shadows the field of the same name. It exists only in debug mode, so
        // every append below is guarded by debug.
        if (debug) {
        	log = new StringBuilder();
        }
        
        // Initialize all nodes:
        Collection<Node> allNodes = graph.getNodes();
        allNodes = (allNodes != null ? allNodes : new ArrayList<Node>());
        int allNodesSize = allNodes.size();

        // Initialize all edges:
        Collection<Edge> allEdges = graph.getEdges();
        allEdges = (allEdges != null ? allEdges : new ArrayList<Edge>());
        int allEdgesSize = allEdges.size();
        
        // Analyze nodes:
        if (debug) {
	        String text_0 = "nodesSize: " + allNodes.size();
	        log.append(text_0 + StringUtil.LSEP);
	        String text_1 = "edgesSize: " + allEdges.size();
	        log.append(text_1 + StringUtil.LSEP);
        }
        
        // Build real nodes.
        List<Node> tmpRealNodes = new ArrayList<Node>();
        // NODE.NUM is stripped from every node, real or not, before any early exit. Stale numbers
        // therefore never survive a run.
        for (Node n : allNodes) {
        	if (n == null) {
        		continue;
        	}
			Properties nodeProperties = n.getNodeProps();
			if (nodeProperties != null) {
				// Remove num key to not produce duplicates:
				nodeProperties.remove("NODE.NUM");
			}

        	// Only real nodes take part in ordering and numbering.
        	boolean isReal = n.isRealNode();
        	if (isReal) {
        		tmpRealNodes.add(n);
        	}
        }
        Collection<Node> realNodes = tmpRealNodes;
        int realNodesSize = realNodes.size();
        if (debug) {
            String text_1 = "realNodesSize/total: " + realNodesSize + "/" + allNodesSize;
            log.append(text_1 + StringUtil.LSEP);
        }

		// With fewer than two real nodes there is nothing to order. The real nodes come back in
		// graph order. The state sets are cleared before these early exits, so they hold no
		// previous run's result.
		connectedNodes.clear();
		startNodes.clear();
		endNodes.clear();
		branchNodes.clear();
		diamondNodes.clear();
		outgoingEdges.clear();
		incomingEdges.clear();
		edgeTargets.clear();
		// Example: a graph with one real node and any number of connector points returns just that
		// node.
		if (realNodesSize < 2) {
			if (debug) {
				log.append("nodesSize < 2 Done." + StringUtil.LSEP);
				this.log = log.toString();
			}
			sortedNodes.addAll(realNodes);
			return sortedNodes;
		}

		// Without edges there are no start nodes, so the real nodes come back in graph order.
		if (allEdgesSize < 1) {
			if (debug) {
				log.append("edgesSize == 0 Done." + StringUtil.LSEP);
				this.log = log.toString();
			}
			sortedNodes.addAll(realNodes);
			return sortedNodes;
		}

        // Get start nodes and end nodes:
        for (Edge e : allEdges) {
            // Edges of any other type are ignored completely, so they neither connect nor order
            // nodes.
            if (!(e instanceof ZigZag_Edge)) {
                continue;
            }
            ZigZag_Edge edge = (ZigZag_Edge) e;
            Node sourceNode = AnalyzeNodeUtil.Instance().getSourceNode(graph, edge); // start of the edge (the source node).
            if (sourceNode == null) {
            	continue;
            }
            Node targetNode = AnalyzeNodeUtil.Instance().getTargetNode(graph, edge); // end of the edge (the target node).
            if (targetNode == null) {
            	continue;
            }
            
            // Real nodes are added, to get their outgoing (and incoming) edges:
            boolean isSourceReal = sourceNode.isRealNode();
            boolean isTargetReal = targetNode.isRealNode();

            // add edges to a list of outgoing edges, attached to the source node
            if (isSourceReal) {
                // An edge from a real source is recorded as outgoing even when its target is not
                // real. Such an edge gets no edgeTargets entry, so traversal later skips it.
                Set<ZigZag_Edge> sourceEdges = outgoingEdges.get(sourceNode);
                if (sourceEdges == null) {
                    sourceEdges = new HashSet<ZigZag_Edge>();
                    outgoingEdges.put(sourceNode, sourceEdges);
                }
                sourceEdges.add(edge);
            }
            if (isTargetReal) {
            	// Only real targets are mapped, so traversal steps only onto real nodes.
            	edgeTargets.put(edge, targetNode);
            	// incoming edge:
                Set<ZigZag_Edge> targetEdges = incomingEdges.get(targetNode);
                if (targetEdges == null) {
                    targetEdges = new HashSet<ZigZag_Edge>();
                    incomingEdges.put(targetNode, targetEdges);
                }
                targetEdges.add(edge);
            }
            // Only edges joining two real nodes make a node "connected". A node linked only
            // through non-real nodes stays unconnected.
            if (isSourceReal && isTargetReal) {
                connectedNodes.add(sourceNode);
                connectedNodes.add(targetNode);
            }
        }

        // Node Analysis:
        for (Node node : connectedNodes) {
            // incomingEdges also counts edges from non-real sources. A node fed only by a
            // connector point therefore has incoming edges and is not a start node.
            Set<ZigZag_Edge> incomingEdges_node = incomingEdges.get(node);
            int incomingEdgesSize_node = (incomingEdges_node != null ? incomingEdges_node.size() : 0);
            Set<ZigZag_Edge> outgoingEdges_node = outgoingEdges.get(node);
            int outgoingEdgesSize_node = (outgoingEdges_node != null ? outgoingEdges_node.size() : 0);
            // connectedNodes is a HashSet, so the insertion order of startNodes follows its
            // iteration order, not graph order.
            if ((incomingEdgesSize_node == 0) && (outgoingEdgesSize_node > 0)) {
                // => we found a start node (because no incoming edges)
            	startNodes.add(node);
            }
            if ((incomingEdgesSize_node > 0) && (outgoingEdgesSize_node == 0)) {
                // => we found an end node (because no outgoing edges)
            	endNodes.add(node);
            }
            if (outgoingEdgesSize_node > 1 ) {
            	branchNodes.add(node);
            }
            // Needs both more than one outgoing edge and the Basic_Node type string
            // "Diamond_Node". A diamond with a single exit is not recorded.
            if (outgoingEdgesSize_node > 1 && (node instanceof Basic_Node)) {
                Basic_Node basicNode = (Basic_Node) node;
                String nodeCTypeStr = basicNode.getNodeCTypeString();
                if ("Diamond_Node".equals(nodeCTypeStr)) {
                	diamondNodes.add(node);
                }
            }
        }
        
        // Filter the start nodes:
        LinkedHashSet<Node> useStartNodes = AnalyzeNodeUtil.Instance().filterStartNodes(startNodes);
        // Cleared and refilled in place so that callers holding the getter's reference see the
        // filtered set.
        startNodes.clear();
        startNodes.addAll(useStartNodes);
		// Fallback: filterStartNodes is run on all real nodes, and only the first candidate that
		// has outgoing edges is used. At most one start node comes from this path.
		if (startNodes.size() < 1) {
	        // Try to find any start node:
	        LinkedHashSet<Node> poolStartNodesList = AnalyzeNodeUtil.Instance().filterStartNodes(realNodes);
	        int poolStartSize = (poolStartNodesList != null ? poolStartNodesList.size() : 0);
	        // Check if we have a start node with outgoing edges:
	        Node nodeWithOutgoingEdge = null;
	        for (Node node : poolStartNodesList) {
	        	Set<ZigZag_Edge> outgoingEdges_node = outgoingEdges.get(node);
	            int outgoingEdgesSize_node = (outgoingEdges_node != null ? outgoingEdges_node.size() : 0);
	            if (outgoingEdgesSize_node > 0) {
		        	nodeWithOutgoingEdge = node;
		        	break;
	            }
	        }
	        if (nodeWithOutgoingEdge != null) {
	        	startNodes.add(nodeWithOutgoingEdge);
	        }
		}

		// Still no start node: nothing can be traversed, so the real nodes are returned in graph
		// order.
		if (startNodes.size() < 1) {
			if (debug) {
				log.append("startNodesSize == 0  Done." + StringUtil.LSEP);
				this.log = log.toString();
			}
			sortedNodes.addAll(realNodes);
			return sortedNodes;
		}

		if (debug) {
	        int startVisitedSize = startNodes.size();
	        int index = 0;
	        for (Node node : startNodes) {
	            String text_2 = "START [" + index + "]: " + Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
	            log.append(text_2 + StringUtil.LSEP); 
	            index++;
	        }
        }
		
		if (debug) {
	        int endVisitedSize = endNodes.size();
	        int index = 0;
	        for (Node node : endNodes) {
	            String text_2 = "END [" + index + "]: " + Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
	            log.append(text_2 + StringUtil.LSEP); 
	            index++;
	        }
		}

        if (debug) {
	        int branchVisitedSize = branchNodes.size();
	        int index = 0;
	        for (Node node : branchNodes) {
	            String text_2 = "BRANCH [" + index + "]: " + Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
	            log.append(text_2 + StringUtil.LSEP); 
	            index++;
	        }
		}

        // Follow nodes on their outgoing nodes:
        if (debug) {
	        log.append("-----------" + StringUtil.LSEP);
        }
		
		// traverseOrder and traversePath are shared across all start nodes. A node already reached
		// from an earlier start node is not added again. The one-element arrays act as mutable
		// counters and flags that survive the recursive calls.
		ArrayList<Node> traverseOrder = new ArrayList<Node>();
		HashSet<Node> traversePath = new HashSet<Node>();
		ArrayList<String> traverseLog = new ArrayList<String>();
		int [] visitCounter = new int[1];
		boolean nodeChanged[] = new boolean[1];
		TraversalState traversalState = new TraversalState();
		startNodes.size();
		
        for (Node startNode : startNodes) {
            // The jump-back flag and the branch stack are reset for each start node, so "FROM"
            // annotations never point into the previous start node's walk.
            nodeChanged[0] = false;
            if (traversalState != null){
	            traversalState.reset();
            }
            traverseNode(startNode, traverseLog, traverseOrder, visitCounter, nodeChanged, traversalState, traversePath);
        }

        if (debug) {
	        int traverseLogSize = traverseLog.size();
	        for (int i = 0; i < traverseLogSize; i++) {
	            String traverseText = traverseLog.get(i);
	            log.append(traverseText + StringUtil.LSEP);
	        }
        }
        
        String text_2 = "nodes visited: " + traversePath.size();
        if (debug) {
            log.append(text_2 + StringUtil.LSEP);
        }
        // Analysis:
        
        sortedNodes.clear();
        // Visited nodes come first, in depth-first preorder.
        sortedNodes.addAll(traverseOrder);
		// traversePath holds only real nodes, while allNodesSize counts all nodes. Whenever the
		// counts differ, every unvisited real node is appended in graph order. Example: with 5
		// real nodes and 3 reached, the other 2 follow in graph order.
		if (traversePath.size() != allNodesSize) {
	        // Find missing nodes (independent).
	        for (Node n : realNodes) {
	        	boolean visited = traversePath.contains(n);
	        	if (!visited && n.isRealNode()) {
	        		sortedNodes.add(n);
	        	}
	        }
		}
		int nodeOffsetIndex = sortedNodes.size();
		int additionalNum = 0;
        
        if (debug) {
	        this.log = log.toString();
        }
        
        return sortedNodes;
    }


	/**
	 * Follows a connector point to the target of its owner edge until a real node is found.
	 * @param graph
	 * @param node
	 * @return
	 */
	private Node findRealSource(Graph graph, Node node) {
		if (node == null){
			return null;
		}
		// Only connector points are followed. A real node passed in directly yields null. The walk
		// goes to the target of the owner edge and recurses while that target is another connector
		// point.
		if (node.is_ConnectorPoint_Node()) {
			ZigZag_Edge edge = ((ConnectorPoint_Node)node).m_ownerEdge;
			Node endNode = AnalyzeNodeUtil.Instance().getTargetNode(edge); // end of the edge. 
			if (endNode == null) {
				return null;
			}
			if (endNode.isRealNode()) {
				return endNode;
			}
			return findRealSource(graph, endNode);
		} 
		return null;
	}

	
	/**
	 * Depth-first preorder walk. Each node is appended to sortedNodes the first time it is
	 * reached, and its children follow in the order given by sortEdges.
	 */
	private void traverseNode(Node node, ArrayList<String> traverseLog, 
            ArrayList<Node> sortedNodes, 
			int[] visitCounter, boolean[] nodeChanged, TraversalState traversalState, HashSet<Node> traversePath) {

		Set<ZigZag_Edge> edges;
		
		// Visit each node only once:
		if (!traversePath.contains(node)) {
			// Marking the node before recursing stops cycles: a back edge to an ancestor is
			// handled as a revisit.
			traversePath.add(node);

			// NEW NODE:
			sortedNodes.add(node); // add to order.
			String nodeChangeInfo = "";
			// nodeChanged is set after a dead end or a revisit, so the walk has just jumped back.
			// The next new node pops one remembered branch node, which is used only for the "FROM"
			// log text.
			if (nodeChanged[0]){
				nodeChanged[0] = false;
				if (traversalState != null){
					Object foundNode = traversalState.popBranch();
					if ( foundNode != null){
						nodeChangeInfo = "<-- FROM: '" + Node_Util.getNodeTextAsPlainText((Node) foundNode, true, " ", "?") + "'";
					}
				}
				
			}
			// Output data for traverse
			boolean isStart = startNodes.contains(node);
			boolean isEnd = endNodes.contains(node);
			boolean isBranch = branchNodes.contains(node);
			// Counts only first visits, and numbers the debug log entries.
			visitCounter[0]++;
			if (debug) {
				String text_1 = "'" + Node_Util.getNodeTextAsPlainText(node, true, " ", "?") + "'";
				if (isStart) {
					text_1 += " [START]";
				}
				if (isEnd) {
					text_1 += " [END]";
				}
				if (isBranch) {
					text_1 += " [BRANCH]";
					edges = outgoingEdges.get(node);
					int outgoing_node_size = (edges != null ? edges.size() : 0);
					edges = incomingEdges.get(node);
					int incoming_node_size = (edges != null ? edges.size() : 0);
					text_1 += " Inp: " + incoming_node_size + ", Out: " + outgoing_node_size;
				}
				String nodeVisitInfo = "[" + (visitCounter[0]) + "]: " + text_1 + " " + nodeChangeInfo;
				traverseLog.add(nodeVisitInfo);
			}
			edges = outgoingEdges.get(node);
			
			// Outgoing edges in traversal order:
			List<ZigZag_Edge> useList = AnalyzeNodeUtil.Instance().sortEdges(edges);
			// A node without outgoing edges gets an empty list. This leads to the end-node
			// handling below.
			if (useList == null){
				useList = new ArrayList<ZigZag_Edge>();
			}
			int useListSize = useList.size();
			// The branch node is pushed once for every branch after the first. Example: a node
			// with 3 exits pushes itself twice, one for each later jump back to it.
			if (traversalState != null && useListSize > 1 && isBranch) {
				// Remember the branch node once for every further branch:
				for (int i = 0; i < useListSize-1; i++) {
					traversalState.pushBranch(node);
				}
			}
			
			for (int i = 0; i < useListSize; i++) {
				ZigZag_Edge edge = useList.get(i);
				// Debug output:
				if (debug) {
					// JA and NEIN labels are only logged. They do not change the traversal order.
					BranchKind branchKind = AnalyzeNodeUtil.Instance().getBranchKind(edge);
					if (branchKind == BranchKind.JA) {
						String nodeText = "'" + Node_Util.getNodeTextAsPlainText(node, true, " ", "?") + "'";
						String title = "[BRANCH JA] of " + nodeText;
						traverseLog.add(title);
					} else if (branchKind == BranchKind.NEIN) {
						String nodeText = "'" + Node_Util.getNodeTextAsPlainText(node, true, " ", "?") + "'";
						String title = "[BRANCH NEIN] of " + nodeText;
						traverseLog.add(title);
					}

				}
				// Follow these outgoing Edges:
				Node nextNode = edgeTargets.get(edge);
				// Edges whose target is not real have no entry and are skipped.
				if (nextNode == null) {
					continue;
				}
            	traverseNode(nextNode, traverseLog, sortedNodes, visitCounter, nodeChanged, traversalState, traversePath);
			}
			// A dead end sets the flag so that the next new node, or the next revisit, pops a
			// branch.
			if (useListSize < 1) {
				// EndNode reached.
				nodeChanged[0] = true;
			}
		} else {
			// Node was already visited:
			String nodeChangeInfo = "";
			if (nodeChanged[0]){
				nodeChanged[0] = false;
				if (traversalState != null){
					// The pop happens even when debug is off, so the branch stack stays aligned
					// with the jump-backs.
					Object foundNode = traversalState.popBranch();
					if (foundNode != null) {
						if (debug) {
							nodeChangeInfo = "<-- *FROM: '" + Node_Util.getNodeTextAsPlainText((Node) foundNode, true, " ", "?") + "'";
						}
					}
				}
				
			}
			// Add Position to log.
			if (debug) {
				String nodeVisitInfo = "--> GOTO: '" + Node_Util.getNodeTextAsPlainText(node, true, " ", "?") + "' " + nodeChangeInfo;
				traverseLog.add(nodeVisitInfo);
			}
			// A revisit counts as a jump back, so the next node reached also pops a branch.
			nodeChanged[0] = true;
		}
		
	}

	
	
    public List<Node> getNodesByPosition(Graph graph, boolean normalNodesOnly) {
    	// A null graph leads to a null collection and an empty result.
    	Collection<Node> nodes = (graph != null ? graph.getNodes() : null);
    	List<Node> sortedNodes = sortNodesByPosition(nodes, normalNodesOnly);
    	return sortedNodes;
    }
    
    
    /**
     * Sorts the nodes by their y position, then by their x position.
     * 
     * @param targetNodes
     * @param normalNodesOnly
     * @return
     */
    public List<Node> sortNodesByPosition(Collection<Node> targetNodes, boolean normalNodesOnly) {
        // Builds a two-level TreeMap of y, then x, to the nodes at that exact point. Reading it in
        // key order gives ascending y, then ascending x. Nodes with identical coordinates keep
        // their input order. Example: (10,5), (0,5), (3,2) becomes (3,2), (0,5), (10,5).
        List<Node> sortedNodes = new ArrayList<Node>();

        int targetNodesSize = (targetNodes != null ? targetNodes.size() : 0);
        Node tempNode = null;

        if (targetNodesSize < 1) {
            return sortedNodes;
        }

        // Sort nodes by using a map: 
        TreeMap<Double, Object> yListMap = new TreeMap<Double, Object>();
        
        // Add to map at specific coordinates:
        for (Node n : targetNodes) {
            // 1) Ignore state nodes if necessary:
	    	if (normalNodesOnly) {
	    		// When normalNodesOnly is set, non-real nodes are dropped before sorting.
	    		if (!n.isRealNode()) {
	    			continue;
	    		}
	    	}
            // 2) Add to sorted map
            Rectangle2D boundsRef = n.getBoundsRef();
            // Positions come from the top-left corner of the bounds, not the center.
            Double xPos = boundsRef.getX(); 
            Double yPos = boundsRef.getY();
            
            // 1) find existing y-map or create a new map:
            @SuppressWarnings("unchecked")
			TreeMap<Double, Object> y_val_map = (TreeMap<Double, Object>) yListMap.get(yPos);
            if (y_val_map == null) {
            	y_val_map = new TreeMap<Double, Object>();
                yListMap.put(yPos, y_val_map);
            }
            // 2) find existing x-map or create a new map:
			@SuppressWarnings("unchecked")
			List<Node> branchNodes = (List<Node>) y_val_map.get(xPos);
			// This branchNodes is a local list of nodes sharing one (x, y) point, not the branch
			// node field.
			if (branchNodes == null) {
				branchNodes = new ArrayList<Node>();
				y_val_map.put(xPos, branchNodes);
			}
			branchNodes.add(n);
        }
        
    	// BUILD:
    	int yListMapSize = yListMap.size();
        for (Map.Entry<Double, Object> entry_1 : yListMap.entrySet()) {
        	Double yPos_1 = entry_1.getKey();
        	@SuppressWarnings("unchecked")
    		TreeMap<Double, Object> y_val_map = (TreeMap<Double, Object>) entry_1.getValue();
        	int y_val_map_size = y_val_map.size();
            for (Map.Entry<Double, Object> entry_2 : y_val_map.entrySet()) {
            	Double xPos_2 = entry_2.getKey();
            	@SuppressWarnings("unchecked")
        		List<Node> branchNodes = (List<Node>) entry_2.getValue();
        		int branchesSize = (branchNodes != null ? branchNodes.size() : 0);
        		for (int i = 0; i < branchesSize; i++) {
        			tempNode = branchNodes.get(i);
        			sortedNodes.add(tempNode);
        		}
            }
        }
        return sortedNodes;
    }

    /**
     * Debug function to show all edges of all nodes with identifiers:
     */
    private void printEdges(Set<Node> startNodes, LinkedHashMap<Node, Set<ZigZag_Edge>> outgoingEdges,
    		LinkedHashMap<Node, Set<ZigZag_Edge>> incomingEdges) {
        // Writes to standard output, for each node of the given set, its ID and text, then its
        // incoming edges, then its outgoing edges.
        int nodeIndex = 0;
        for (Node node : startNodes) {
        	String nodename = Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
        	String nodeID = Node_Util.getNodeId(node, "?");
            System.out.println("Info node[" + nodeIndex + "] {ID=" + nodeID + "}: " + nodename);
            Set<ZigZag_Edge> incoming_node = incomingEdges.get(node);
            int incoming_node_size = (incoming_node != null ? incoming_node.size() : 0);
            if (incoming_node_size > 0) {
            	int eind = 0;
            	String typ = "in ";
            	for (ZigZag_Edge edge : incoming_node) {
    	        	// The IDs come from the raw start and end of the edge, not from the resolved
    	        	// source and target used during ordering.
    	        	String fromNodeID = Node_Util.getNodeId(edge.getStart(), "?");
    	        	String toNodeID = Node_Util.getNodeId(edge.getEnd(), "?");
    	        	String edgeText = ZigZagUtil.getEdgeLabelsAll(edge);
    	        	String otherNode = Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
    	        	String id = ZigZagUtil.getEdgeId(edge, "?");
    	            System.out.println(typ + ": " + eind + ". Edge{ID=" + id + "}: Text: " + edgeText + " : " + fromNodeID + " -> " + toNodeID);
    	            eind++;
            	}
            }
            Set<ZigZag_Edge> outgoing_node = outgoingEdges.get(node);
            int outgoing_node_size = (outgoing_node != null ? outgoing_node.size() : 0);
            if (outgoing_node_size > 0) {
            	int eind = 0;
            	String typ = "out";
            	for (ZigZag_Edge edge : outgoing_node) {
    	        	String fromNodeID = Node_Util.getNodeId(edge.getStart(), "?");
    	        	String toNodeID = Node_Util.getNodeId(edge.getEnd(), "?");
    	        	String edgeText = ZigZagUtil.getEdgeLabelsAll(edge);
    	        	String otherNode = Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
    	        	String id = ZigZagUtil.getEdgeId(edge, "?");
    	            System.out.println(typ + ": " + eind + ". Edge{ID=" + id + "}: Text: " + edgeText + " : " + fromNodeID + " -> " + toNodeID);
    	            eind++;
            	}
            }
            nodeIndex++;
        }
    }
    
    
}
