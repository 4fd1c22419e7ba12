/*
 * Builds the rows and per-process totals of a duration table from a process graph and the
 * sub-process graphs its nodes lead to. loadGraph imports the root graph and appends its rows.
 * loadNodes then walks the resolved sub-process paths depth-first, calling loadGraphData for each
 * one, which appends that graph's path rows and returns its total. The totals map, keyed by
 * process path, both stores these totals and tells the walk which paths it has already loaded.
 * getTableRows and getRecords later read the rows and can first copy sub-process totals from the
 * map into them.
 */
package selrotia.barchart_in_table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import core.util.File_Util;

import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class BarChartTableModel {
	
	/**
	 * Total per process path, kept in insertion order; an entry may also hold the NO_DURATION
	 * marker, which the walk uses while a path is being loaded and which loadGraphData returns
	 * when it finds no total.
	 */
	LinkedHashMap<String, Double> totals = new LinkedHashMap<String, Double>();
	/**
	 * Rows in load order: the root graph's rows come first, and each sub-process's rows come
	 * before those of the sub-processes it leads to.
	 */
	List<TableRow> rows = new ArrayList<TableRow>();
	/**
	 * Static, so all models share it: the index of the root graph's last row, which stays -1 while
	 * loading or when the root has no rows.
	 */
	static int lastRowIndex;
		
	BarChartTableModel() {
	}
	
	public void loadGraph(final String path, final ComputeMode mode) {
		
		lastRowIndex = -1;
		GraphLoadResult res = null;
		// Dlz2 lists every node entry of the root graph, not just a path, and sums the known
		// durations; for example 3600, null and 7200 give 10800, and if no value is known the
		// total stays null.
		if (mode == ComputeMode.Dlz2) {
			res = new GraphLoadResult();
			Graph g = GraphExportUtil.Instance().importGraph(path, true);
			if (g instanceof Abstract_Graph)
				((Abstract_Graph) g).updateNodeEdgeIds();
			res.graph = g;
			Double totalValue = null;
			GraphPath gpath = new GraphPath();
			gpath.graph = g;
			gpath.path = path;
			List<NodeEntry> data = CriticalPath.collectNodeEntries(gpath, null, true);
			int nNodes = data == null ? 0 : data.size();
			for (int i=0; i<nNodes; i++) {
				NodeEntry n = data.get(i);
				Double value = n.duration;
				if (value != null) {
					if (totalValue == null)
						totalValue = 0d;
					totalValue += value;
				}
				
				TableRow tr = new TableRow();
				tr.entry = n;				
				tr.path = SelroTiaUtil.abbreviate(path, 200, true, path);				
				
				tr.durationHours = TimeUtil.fromSeconds(value, TimeUnit.HRS);
				this.rows.add(tr); 
			}
			res.total = totalValue; 	
			
		} else if (mode == ComputeMode.Dlz3) {
			res = this.loadGraphData(path, mode);
		}
		// This is set before the recursive walk, so it marks the root's last row and not the last
		// sub-process row.
		lastRowIndex = this.rows.size()-1;
		this.totals.put(path, res.total);
		// true skips the visited check, because the root path has just been stored in totals and a
		// canonical path equal to it would otherwise end the walk at once.
		this.loadNodes(path, res.graph, true, mode);
	}		
	
	/**
	 * Walks the sub-processes of g depth-first: each node whose sub-process path resolves and has
	 * no total yet is loaded, walked in turn and then given its total. Dlz2 looks at all nodes,
	 * while Dlz3 looks only at the nodes on the graph's computed path; the walk stops on cancel,
	 * an empty path or a null graph.
	 */
	private void loadNodes(final String path, final Graph g, boolean rootWithoutCache, final ComputeMode mode) {
			
		if (TimeUtil.cancelled)
			return;
		if (path == null || path.length()<1)
			return;
		if (g == null)
			return;
		
		final String canonicalPath = File_Util.Instance().getCanonicalPath(path, false, 0);
		// A non-root call returns if its canonical path already has an entry; otherwise it marks
		// the path with NO_DURATION so that a later call for the same path returns before
		// recursing again.
		if (!rootWithoutCache) {
			if (this.totals.get(canonicalPath) != null)
				return;
			this.totals.put(canonicalPath, CriticalPath.NO_DURATION);
		}
		
		if (mode == ComputeMode.Dlz2) {
			
			Collection<Node> nodes = g.getNodes();
			int nNodes = nodes == null ? 0 : nodes.size();
			if (nNodes > 0) {
				Iterator<Node> it = nodes.iterator();
				while (it.hasNext() && !TimeUtil.cancelled) {
					
					Node n = it.next();										
					NodeProcessKey npk = new NodeProcessKey();
					npk.node = n;
					npk.processPath = canonicalPath;
					npk.nodeId = Node_Util.getNodeId(n, null);
					String subProcessPath = ProcessPathCache.getInstance().resolvePath(npk, true);
												
					if (ProcessPathCache.isResolved(subProcessPath) && this.totals.get(subProcessPath) == null) {
						// In Dlz2 the rows of each sub-process come from the path that POnly
						// computes, while the walk below it goes on in Dlz2.
						GraphLoadResult res = this.loadGraphData(subProcessPath, ComputeMode.POnly);						
						if (res.graph != null) {							
							this.loadNodes(subProcessPath, res.graph, false, mode);
						}
						int nDepth = 0;						
						// Stored only after the sub-process's own sub-processes are done,
						// replacing any marker set during the walk.
						this.totals.put(subProcessPath, res.total);
					}
				}
			}
			
		} else if (mode == ComputeMode.Dlz3) {

			// path result of the graph
			CriticalPath cp = new CriticalPath(canonicalPath);
			PathResult res = null;
			try {
				// A cycle leaves res null, so the walk of this graph ends just below.
				res = cp.getPathResult(g, null, mode);			
			} catch (CycleException e) {
				e.printStackTrace();
			}
			
			// no process times available? quit procedure
			if (res == null || res.duration == null)
				return;
								
			List<NodeEntry> recs = res.path;
			int nRecs = recs == null ? 0 : recs.size();
			for (int i=0; i<nRecs; i++) {
				
				// fetch data
				NodeEntry rec = recs.get(i);															
				
				Node n = rec.node;
				NodeProcessKey npk = new NodeProcessKey();
				npk.node = n;
				npk.processPath = canonicalPath;
				npk.nodeId = Node_Util.getNodeId(n, null);
				String subProcessPath = ProcessPathCache.getInstance().resolvePath(npk, true);
					
				// fetch sub process (recursive call) unless already done
				if (ProcessPathCache.isResolved(subProcessPath) && this.totals.get(subProcessPath) == null) {
					
					// Unlike Dlz2, Dlz3 loads the sub-process in the same mode as its parent.
					GraphLoadResult res2 = this.loadGraphData(subProcessPath, mode);
					if (res2.graph != null) {							
						this.loadNodes(subProcessPath, res2.graph, false, mode);
					}
					int nDepth = 0;						
					this.totals.put(subProcessPath, res2.total);
				}
														
			}
		}						
	}
	
	/**
	 * Imports the graph, appends one row per path entry and returns the graph with its total. If
	 * the graph is missing, both fields stay null. If there is a cycle or no total, the total is
	 * NO_DURATION and no rows are added. The rows are those of the path that mode computes, so in
	 * Dlz3 the path through the sub-process durations that the total comes from.
	 */
	private GraphLoadResult loadGraphData(final String path, final ComputeMode mode) {
		
		GraphLoadResult res = new GraphLoadResult();
		
		// fetch graph 
		Graph g = GraphExportUtil.Instance().importGraph(path, true);
		if (g == null) {
			return res;
		}		
		res.graph = g;
		
		// critical path data
		CriticalPath cp = new CriticalPath(path);
		PathResult pr = null;
		try {
			pr = cp.getPathResult(g, null, mode);
			res.total = pr.duration;
		} catch (CycleException e) {
			e.printStackTrace();
		}
			
		if (res.total != null && pr != null) {
			
			List<NodeEntry> recs = pr.path;
			int nRecords = recs == null ? 0 : recs.size();
			for (int i=0; i<nRecords; i++) {				
				
				NodeEntry rec = recs.get(i);
				String nodeText = rec.nodeText;
				String processText = rec.processPath;
				String processTextShort = SelroTiaUtil.abbreviate(processText, 200, true, processText);
				String vorProzessStr = rec.subProcessName;
				String vorProzessPfadStr = rec.subProcessPath;
				int nDepth = 0;
				Double dauerZeit = TimeUtil.fromSeconds(rec.duration, TimeUnit.HRS);
				
				TableRow tr = new TableRow();
				tr.entry = rec;			
				tr.path = processTextShort;			
				tr.durationHours = dauerZeit;
				this.rows.add(tr); 
			}			
		} else {			
			res.total = CriticalPath.NO_DURATION;			
		}	
		return res;
	}	
	
	/**
	 * Builds the table data: each row's getValues with the row index put in front, so row 3 gives
	 * [3, path, node text, sub-process name, hours]. With refreshModelData, every row that names a
	 * sub-process first takes that sub-process's total from the map, overwriting the entry's
	 * duration and hours in place.
	 */
	Vector<Object[]> getTableRows(boolean refreshModelData) {
			
		Vector<Object[]> dataVector = new Vector<Object[]>();
		
		final List<TableRow> rows = this.rows;
		final int nRecs = rows == null ? 0 : rows.size();
		
		for (int i=0; i<nRecs; i++) {
			
			TableRow rec = rows.get(i);
			
			// update total values			
			if (refreshModelData && rec.entry.subProcessPath != null) {
				
				final String procPath = rec.entry.subProcessPath;
				Double d = this.totals.get(procPath);
				// The marker of a sub-process without duration is shown as no value.
				d = d == CriticalPath.NO_DURATION ? null : d;
				Double td = TimeUtil.fromSeconds(d, TimeUnit.HRS);
				rec.entry.duration = d;
				rec.durationHours = td;		
			}			
			
			Object[] row = rec.getValues();
			int nCols = row == null ? 0 : row.length;
			Object[] row2 = new Object[nCols+1];
			row2[0] = i;
			for (int j=0; j<nCols; j++) {
				row2[j+1] = row[j];
			}			
			dataVector.add(row2);
		}

		return dataVector;
	}	

	/**
	 * Returns copies of all row entries, optionally refreshed from the totals in the same way as
	 * getTableRows. A cancel stops either pass early and leaves the list partly built or partly
	 * cleared.
	 */
	List<NodeEntry> getRecords(boolean refreshCtotalData) {
		
		List<NodeEntry> arr = new ArrayList<NodeEntry>();
		final List<TableRow> rows = this.rows;
		Set<String> containedPaths = new HashSet<String>();
	
		final int nRows = rows == null ? 0 : rows.size();
		for (int i=0; i<nRows && !TimeUtil.cancelled; i++) {
			TableRow tr = rows.get(i);
			
			// update total values
			if (refreshCtotalData) {
				if (tr.entry.subProcessPath != null) {
					final String procPath = tr.entry.subProcessPath;
					Double d = this.totals.get(procPath);
					// The marker of a sub-process without duration is treated as no value.
					d = d == CriticalPath.NO_DURATION ? null : d;
					Double td = TimeUtil.fromSeconds(d, TimeUnit.HRS);
					tr.entry.duration = d;
					tr.durationHours = td;		
				}
			}
			
			NodeEntry rec = new NodeEntry();
			rec.processPath = tr.entry.processPath;
			rec.node = tr.entry.node;
			rec.nodeId = tr.entry.nodeId;
			rec.nodeText = tr.entry.nodeText;
			rec.duration = tr.entry.duration;
			rec.subProcessName = tr.entry.subProcessName;
			rec.subProcessPath = tr.entry.subProcessPath;
			
			// Records every process that has rows, for use by the pass below.
			containedPaths.add(rec.processPath);
			arr.add(rec);
		}
		
		// Datenfelder leer machen, sofern Unterobjekte vorhanden
		int nRecs = arr == null ? 0 : arr.size();
		for (int i=0; i<nRecs && !TimeUtil.cancelled; i++) {
			
			NodeEntry rec = arr.get(i);
			// A record whose sub-process has rows of its own loses its duration, so that time is
			// carried by the sub-process rows alone.
			if (containedPaths.contains(rec.subProcessPath)) {
				rec.duration = null;
			}						
		}
		
		return arr;		
	}
	

}
