/*
 * Builds the process-analysis table lazily in getComponent. refresh then collects the rows on a
 * daemon thread and hands them to the table on the Swing thread as a REFRESH action. collectRows
 * walks the PROZESSE and TEXTE files and imports each one as a graph or a text. createRow turns
 * each import into a row by checking the graph and node properties of every category. The
 * analyser's busy flag is set while rows are collected, and project changes run refresh again once
 * the table exists.
 */
package selrotia.prozessanalyse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ts.gui.CommandTarget;
import core.util.File_Util;
import core.util.PathUtil;
import core.util.StringUtil;

import selrotia.ProcessOwnerResolver;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.util.ListenerBundle;
import selrotia.xmlio.TextIO;

/**
 * The process analysis: one row per process and text of the project with its type, process owner,
 * colour in chains, whether it uses each category (graph or process steps) and whether it refers
 * to local files. A double click or the popup entry opens the marked elements.
 */
public class ProzessAnalyseController implements ProjectChangeListener, CommandTarget
{
	final ProcessAnalyser analyser;

	final ProzessAnalyseTable table = new ProzessAnalyseTable();

	/**
	 * Set before loading, so later calls return the table without loading it again, even if
	 * loadTable failed.
	 */
	private boolean built;

	public ProzessAnalyseController(ProcessAnalyser analyser)
	{
		this.analyser = analyser;
		// Registered at construction, so projectChanged can arrive before getComponent; the built
		// flag guards that case.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	/** The table, built from its definition on the first call. */
	public JComponent getComponent()
	{
		if (!built)
		{
			built = true;
			table.setDataSource(this);
			// The popup is attached only when the table definition loaded.
			if (table.loadTable())
			{
				ListenerBundle popup = new ListenerBundle(true, false);
				popup.setTarget(this);
				table.getTableOwner().getTable().setComponentPopupMenu(popup);
			}
		}
		return table;
	}

	/** Reads the project's processes and texts on a thread of its own and shows them. */
	public void refresh()
	{
		// Makes sure the table is built and its data source set before any rows arrive.
		getComponent();
		Thread t = new Thread(() ->
		{
			setBusy(true);
			try
			{
				Vector<ProzessAnalyseRow> rows = collectRows();
				Map<String, Object> context = new HashMap<String, Object>();
				context.put("REFOBJ", rows);
				context.put("PARA0", "DATAVEC");
				// The rows come from the worker thread, so the table is filled on the Swing
				// thread; the context carries them under REFOBJ, with PARA0 set to DATAVEC.
				SwingUtilities.invokeLater(() -> table.doAction("REFRESH", context));
			}
			finally
			{
				// Cleared in finally, even if collecting throws. It is cleared once the rows are
				// handed off, which can be before the table shows them.
				setBusy(false);
			}
		});
		t.setName("prozessanalyse_run");
		t.setDaemon(true);
		t.start();
	}

	private void setBusy(boolean busy)
	{
		if (analyser != null)
		{
			analyser.getStatus().setBusy(busy);
		}
	}

	Vector<ProzessAnalyseRow> collectRows()
	{
		Vector<ProzessAnalyseRow> rows = new Vector<ProzessAnalyseRow>();
		FileTreeWalker walker = FileTreeWalker.getInstance();
		// With no walker the list stays empty, so a refresh empties the table.
		if (walker == null)
		{
			return rows;
		}
		for (File file : walker.listFiles("PROZESSE", null, true))
		{
			Graph graph = GraphExportUtil.Instance().importGraph(file.getPath(), true);
			// Files that do not import as a graph give no row.
			if (graph != null)
			{
				rows.add(createRow(file, "P", graph.getGraphProps(), graph.getNodes()));
			}
		}
		for (File file : walker.listFiles("TEXTE", null, true))
		{
			TextIO text = new TextIO().importObj(file.getPath(), false, 0);
			if (text != null)
			{
				// A text has no nodes, so only its own properties decide its categories.
				rows.add(createRow(file, "T", text.getProps(), new Vector<Node>()));
			}
		}
		return rows;
	}

	private static ProzessAnalyseRow createRow(File file, String type, Properties props, java.util.Collection<Node> nodes)
	{
		ProzessAnalyseRow row = new ProzessAnalyseRow();
		Map data = row.data;
		data.put("PROZESS.NAME", SelroTiaUtil.Instance().getProcessName(file.getPath(), file.getName()));
		data.put("ROW.TYPE", type);
		data.put("GRAPH.COLOR_IN_PK", props.getProperty("GRAPH.COLOR_IN_PK", ""));
		data.put("CATEGORY.PROZESSOWNER.TEXT", ProcessOwnerResolver.resolve(props, null, false, "").toDisplayText(false, false));
		boolean localLinks = false;
		for (String graphKey : (List<String>)Diagram_Graph.GRAPH_PROP_INI_NAMES)
		{
			// Example: key "GRAPH.ROLLE" gives the name ROLLE, so the nodes are checked under
			// NODE.ROLLE and the column is CATEGORY.ROLLE.
			String name = StringUtil.substringAfter(graphKey, ".", true, false, true, graphKey);
			boolean used = hasEntries(props.getProperty(graphKey));
			// localLinks accumulates across all categories, while used starts again for each
			// category.
			localLinks = localLinks || hasLocalLink(props, graphKey);
			for (Node node : nodes)
			{
				used = used || hasEntries(node.getNodeProps().getProperty("NODE." + name));
				localLinks = localLinks || hasLocalLink(node.getNodeProps(), "NODE." + name);
			}
			// Each category gets one Boolean column, true if the graph or any node has an entry
			// for it.
			data.put("CATEGORY." + name, Boolean.valueOf(used));
		}
		data.put("LOCAL_LINKS", Boolean.valueOf(localLinks));
		return row;
	}

	private static boolean hasEntries(String value)
	{
		// Example: "| |" counts as empty, while "|A" counts as an entry.
		return value != null && value.replace("|", "").trim().length() > 0;
	}

	/** Whether a free-text entry of the category is a path of a file (not an url). */
	private static boolean hasLocalLink(Properties props, String key)
	{
		List<String> entries = SelroTiaUtil.Instance().convertFromPropertyString(props.getProperty(key));
		// Character i of the ID string set to '1' marks entry i as an id rather than free text;
		// entries beyond its length count as free text.
		String ids = props.getProperty(key + ".ID", "");
		for (int i = 0; i < entries.size(); i++)
		{
			String entry = entries.get(i).trim();
			boolean isId = i < ids.length() && ids.charAt(i) == '1';
			// Example: "docs/plan.pdf" counts, because it has a dot after the first character, a
			// slash, and is no url. "plan.pdf" counts only if it is an absolute path. Entries
			// without such a dot, and any entry of a .VPROZESS key, never count.
			if (!isId && entry.lastIndexOf('.') > 0 && !PathUtil.isUrl(entry, 0) && !key.endsWith(".VPROZESS")
				&& (entry.indexOf('/') > -1 || entry.indexOf('\\') > -1 || File_Util.Instance().isAbsolutePath(entry)))
			{
				return true;
			}
		}
		return false;
	}

	/** The popup's commands (MARKIERTE_ELEMENTE_OEFFNEN) go to the table. */
	@Override
	public boolean runCommand(String command, Map params)
	{
		// Returns the table's result for the command.
		return table.doAction(command, params);
	}

	@Override
	public void projectChanged()
	{
		// Before the table exists nothing is refreshed; ProcessAnalyser.buildTabs triggers the
		// first refresh.
		if (built)
		{
			refresh();
		}
	}
}
