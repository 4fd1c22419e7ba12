/*
 * Walks a process graph and then, depth-first, every sub-process graph that its real nodes resolve
 * to, importing each path at most once per collectNodes call. The visited set is cleared at the
 * start of each walk. When a sub-process path is reached a second time, the cache entry that led
 * to it is dropped from ProcessPathCache and the path is not followed again. The cancel flag stops
 * the walk between nodes and between graphs.
 */
package selrotia.barchart_in_table;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class GraphNodeCollector {

	LinkedHashSet<String> visitedPaths = new LinkedHashSet<String>();

	public void collectNodes(String rootPath) {
		
		visitedPaths.clear();
		if (rootPath == null)
			return;
		this.visitGraph(rootPath, null);
	}
	
	private void visitGraph(String path, NodeProcessKey npk) {
		
		if (TimeUtil.cancelled)
			return;
		if (path == null)
			return;
		// npk is null only for the root, so only cache entries that come from nodes are ever
		// forgotten.
		if (visitedPaths.contains(path)) {
			if (npk != null) {
				ProcessPathCache.getInstance().forget(npk);
			}
			return;
		}
		visitedPaths.add(path);
		
		// fetch graph 
		GraphExportUtil gem = GraphExportUtil.Instance();
		Graph g = gem.importGraph(path, true);
		if (g == null)
			return;
		
		Collection<Node> nodes = g.getNodes();
		
		int n = 0;
		Iterator<Node> it = nodes.iterator();
		while (it.hasNext() && !TimeUtil.cancelled) {
			Node n2 = it.next();
			if (!n2.isRealNode()) {
				continue;
			}
			
			NodeProcessKey npk2 = new NodeProcessKey();
			npk2.node = n2;
			npk2.processPath = path;
			npk2.nodeId = Node_Util.getNodeId(n2, null);
			String subPath = ProcessPathCache.getInstance().resolvePath(npk2, true);			
								
			if (ProcessPathCache.isResolved(subPath)) {									
				this.visitGraph(subPath, npk2);				
			}
		}		
	}

	
	/** singleton class */
	private GraphNodeCollector() {
	}
	
	private static GraphNodeCollector instance;
	/**
	 * Created on the first call and then reused.
	 */
	public static GraphNodeCollector getInstance() {
		
		if (instance == null)
			instance = new GraphNodeCollector();
		return instance;
	}
	
	
}
