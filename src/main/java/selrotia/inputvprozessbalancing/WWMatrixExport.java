package selrotia.inputvprozessbalancing;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ts.tables.TableExport;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.RefPath;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.ValueKind;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.node.Node;
import selrotia.explore.ExploreNode;
import selrotia.filetreewalk.FileTreeWalker;

/**
 * The interaction matrix of the processes under a folder (Projekt.WWMATRIX_EXPORT): a row and a
 * column per process, a cell holds what the row process hands to the column process through its
 * VProzess references, as the input balancing merges it: GRAPH.OUTPUT to the processes of
 * GRAPH.VPROZESS, a node's NODE.OUTPUT to those of its NODE.VPROZESS (ids as their short text).
 * The references are those Graph_Util.getAllVProzesse gives, with its cap when unlicensed. The
 * matrix is written tab-separated by the table export to the file the user chooses.
 */
public class WWMatrixExport
{
	/**
	 * @param selected a folder or a file in it; a folder outside PROZESSE or null takes all processes
	 * @return whether the file was written
	 */
	public static boolean export(File selected)
	{
		File dir = selected != null && selected.isFile() ? selected.getParentFile() : selected;
		ExploreNode root = dir != null ? FileTreeWalker.findNode("PROZESSE", dir.getPath()) : null;
		return new TableExport().export(new JTable(build(FileTreeWalker.instance().listFiles("PROZESSE", root, true))));
	}

	/** The matrix of the processes: their names (as a VProzess reference names them) in the first column and the header. */
	static DefaultTableModel build(List<File> files)
	{
		Vector<String> names = new Vector<String>();
		names.add(SelroTiaMsg.Instance().Get("&WWMatrix.Title"));
		for (File file : files)
		{
			names.add(SelroTiaUtil.Instance().getProcessName(file.getPath(), null));
		}
		DefaultTableModel model = new DefaultTableModel(names, 0);
		for (int row = 1; row < names.size(); row++)
		{
			Map<String, Set<String>> cells = handedOn(GraphExportUtil.Instance().importGraph(files.get(row - 1).getPath(), false));
			Vector<String> line = new Vector<String>();
			line.add(names.get(row));
			for (int col = 1; col < names.size(); col++)
			{
				Set<String> cell = col != row ? cells.get(names.get(col)) : null;
				line.add(cell != null ? String.join(", ", cell) : "");
			}
			model.addRow(line);
		}
		return model;
	}

	/** The outputs the graph hands on, by the name of the process they go to. */
	private static Map<String, Set<String>> handedOn(Graph graph)
	{
		Map<String, Set<String>> cells = new HashMap<String, Set<String>>();
		Set<String> nodeRefs = new HashSet<String>();
		for (RefPath ref : Graph_Util.getAllVProzesse(graph, true, true, null))
		{
			if ("P".equals(ref.extra1) && "GRAPH.VPROZESS".equals(ref.cat))
			{
				add(cells, ref.ref, graph.getGraphProps(), "GRAPH.OUTPUT");
			}
			else if ("P".equals(ref.extra1))
			{
				nodeRefs.add(ref.ref);
			}
		}
		for (Node node : graph != null ? graph.getNodes() : new HashSet<Node>())
		{
			for (String vp : SelroTiaUtil.Instance().getVProzessList(node))
			{
				String name = SelroTiaUtil.Instance().stripTypeFromVProzessText(vp);
				if (SelroTiaUtil.Instance().detectTypeFromVProzessText(vp, 200) == 200 && nodeRefs.contains(name))
				{
					add(cells, name, node.getNodeProps(), "NODE.OUTPUT");
				}
			}
		}
		return cells;
	}

	private static void add(Map<String, Set<String>> cells, String name, Properties props, String key)
	{
		List<String> outputs = SelroTiaUtil.Instance().convertFromPropertyString(props.getProperty(key));
		IdProperty_Array ids = new IdProperty_Array(props.getProperty(key + ".ID"));
		Set<String> cell = cells.computeIfAbsent(name, n -> new LinkedHashSet<String>());
		for (int i = 0; i < outputs.size(); i++)
		{
			String output = outputs.get(i);
			cell.add(ids.isTextIdAt(i) ? IdProperty_Mgr.Instance().getTextForID(key, output, ValueKind.KTXT, output) : output);
		}
	}
}
