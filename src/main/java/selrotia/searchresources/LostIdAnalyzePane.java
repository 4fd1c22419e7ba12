/*
 * Finds entries flagged as ids whose value is missing from the id map of their category, and
 * removes selected ones. initialize builds the chooser, toolbar, table and popup. APPLY starts a
 * daemon thread running analyze, which scans the three folders for each chosen type and fills the
 * results map, then hands a copy to resultModel on the event thread. removeLostIds groups the
 * selected rows by file and by category and node, removes their positions through LostFileRemover,
 * saves, and runs APPLY again. results is shared between the worker and the event thread and is
 * only touched while synchronized on it.
 */
package selrotia.searchresources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import core.util.CommandHandler;
import core.util.File_Util;
import core.util.StringUtil;
import ts.gui.ComponentUtil;
import ts.gui.Messages;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ProcessOwnerResolver;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.prozessanalyse.ProcessAnalyser;
import selrotia.xmlio.TextIO;

/**
 * Lists the entries marked as ids in the process models, processes, process steps and texts whose
 * id is missing in cfg/&lt;category&gt;.ini, for the chosen categories, and removes the selected
 * ones from their files ("Verwaiste_IDs_entfernen").
 */
public class LostIdAnalyzePane extends JPanel implements ActionListener, CommandHandler, ProjectChangeListener
{
	final ProcessAnalyser analysis;

	private final ChoosePanel chooser = new ChoosePanel();

	final ConfirmDialog resultModel = new ConfirmDialog();

	ResultTableView table;

	private final JLabel foundLabel = new JLabel(" ");

	/**
	 * Keyed "path:category:nodeId:index", so rows come sorted by file and then category, and a
	 * repeated entry replaces the earlier row.
	 */
	final Map<String, ResultItem> results = new TreeMap<String, ResultItem>();

	private final LostFileRemover remover = new LostFileRemover();

	public LostIdAnalyzePane(ProcessAnalyser analysis)
	{
		super(new BorderLayout(2, 2));
		this.analysis = analysis;
		// Registered before initialize; a project change then only clears results, because table
		// is still null.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	public boolean initialize()
	{
		resultModel.createColumns();
		// All enabled types start chosen, replacing ChoosePanel's initial choice of document
		// categories.
		chooser.setState(StringUtil.join(Arrays.asList(ResourceType.getEnabledTypes()), ","), null);
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		JButton choose = ComponentUtil.createButton(Messages.getInstance().Get("&Auswahl") + "...", null, null);
		choose.setActionCommand("CATCHOOSE");
		choose.addActionListener(this);
		north.add(choose);
		north.add(foundLabel);
		FilterPanel toolbar = new FilterPanel(this);
		// This pane keeps no file cache, so the cache button is hidden.
		toolbar.setShowFilter(false);
		north.add(toolbar);
		add(north, BorderLayout.NORTH);
		table = new ResultTableView(this, resultModel);
		table.createTable();
		OrphanIdMenu menu = new OrphanIdMenu(this, true, false);
		menu.items.add("Separator");
		menu.items.add("Verwaiste_IDs_entfernen:Enable");
		menu.setItems(menu.items);
		menu.addCommandHandler(this);
		table.setPopupListener(menu);
		add(table, BorderLayout.CENTER);
		// Starts with an empty table and label.
		projectChanged();
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ("CATCHOOSE".equals(e.getActionCommand()))
		{
			// The current choice is saved so that cancelling the dialog restores it.
			String state = chooser.getState(null);
			if (JOptionPane.showConfirmDialog(this, chooser, Messages.getInstance().Get("&Auswahl"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			{
				chooser.setState(state, null);
			}
		}
		else if ("APPLY".equals(e.getActionCommand()) && (analysis == null || !analysis.getRunner().isRunning()))
		{
			// The selection is read here on the event thread, before the worker starts.
			Collection<ResourceType> types = chooser.getSelection();
			Thread t = new Thread(() -> analyze(types));
			t.setName("lostidanalyze_run");
			t.setDaemon(true);
			t.start();
		}
	}

	/** Fills the results for the categories of the types and shows them. */
	void analyze(Collection<ResourceType> types)
	{
		if (analysis != null)
		{
			analysis.getRunner().setBusy(true);
		}
		try
		{
			synchronized (results)
			{
				results.clear();
			}
			for (ResourceType type : types)
			{
				// An underscore in the type name becomes a dot; a type A_B is checked as
				// "GRAPH.A.B" and, for processes, "NODE.A.B".
				String key = type.toString().replace('_', '.');
				// The number passed as type selects how scan reads each file: 300 loads texts, 200
				// also checks each node, and any other value checks only graph properties.
				scan("PROZESSMODELLE", 500, key);
				scan("PROZESSE", 200, key);
				scan("TEXTE", 300, key);
			}
		}
		finally
		{
			if (analysis != null)
			{
				analysis.getRunner().setBusy(false);
			}
			// Running in finally, this clears the busy flag and shows whatever was found even if a
			// scan throws.
			List<ResultItem> found;
			synchronized (results)
			{
				// A copy is taken under the lock so the event thread never reads the live map.
				found = new ArrayList<ResultItem>(results.values());
			}
			// setResults returns the count that the label shows.
			SwingUtilities.invokeLater(() -> foundLabel.setText(Messages.getInstance().Get("&Gefunden") + ": " + resultModel.setResults(found)));
		}
	}

	private void scan(String dir, int type, String key)
	{
		for (File file : UsageIndex.listFiles(dir))
		{
			String path = file.getPath();
			if (type == 300)
			{
				TextIO text = new TextIO().importObj(path, false, 0);
				if (text != null)
				{
					// Texts have no graph, so their own properties serve for both owner data and
					// entries, under the GRAPH prefix.
					check(text.getProps(), text.getProps(), "GRAPH." + key, path, type, null);
				}
				continue;
			}
			Graph graph = GraphExportUtil.Instance().importGraph(path, true);
			if (graph == null)
			{
				continue;
			}
			check(graph.getGraphProps(), graph.getGraphProps(), "GRAPH." + key, path, type, null);
			// Only type 200 scans nodes; for any other type the empty list skips this loop.
			for (Node node : type == 200 ? graph.getNodes() : new ArrayList<Node>())
			{
				check(graph.getGraphProps(), node.getNodeProps(), "NODE." + key, path, type, node);
			}
		}
	}

	/** Adds a row for each id entry of the category that cfg/&lt;category&gt;.ini lacks. */
	private void check(Properties graphProps, Properties props, String cat, String path, int type, Node node)
	{
		List<String> entries = SelroTiaUtil.Instance().convertFromPropertyString(props != null ? props.getProperty(cat) : null);
		IdProperty_Array ids = new IdProperty_Array(props != null ? props.getProperty(cat + ".ID") : null);
		Map<String, Map<String, Object>> idMap = IdProperty_Mgr.Instance().getMapForName(cat);
		// "-1" stands for entries of the graph or text itself and appears in both the map key and
		// POS.
		String nodeId = node != null ? Node_Util.getNodeId(node, "-1") : "-1";
		for (int i = 0; i < entries.size(); i++)
		{
			// An entry is reported only if its flag marks it as an id and its value is absent from
			// the category map; when there is no map, every flagged entry is reported.
			if (!ids.isTextIdAt(i) || (idMap != null && idMap.containsKey(entries.get(i))))
			{
				continue;
			}
			ResultItem item = new ResultItem();
			item.setPath(path);
			item.setType(type);
			item.setOwner(ProcessOwnerResolver.resolve(graphProps, null, false, "").toDisplayText(false, false));
			item.setComment(SelroTiaUtil.getComment(graphProps, ""));
			item.setInfo(cat + ": " + entries.get(i));
			item.setName(entries.get(i));
			item.setNodeText(node != null ? Node_Util.getNodeTextAsPlainText(node, true, "", "") : null);
			item.tags = node != null ? Arrays.asList(nodeId) : null;
			item.attributes = new LinkedHashMap<String, Object>();
			item.attributes.put("CAT", cat);
			// POS is "nodeId:index", for example "-1:3", and is split again by removeLostIds.
			item.attributes.put("POS", nodeId + ":" + i);
			synchronized (results)
			{
				results.put(path + ":" + cat + ":" + nodeId + ":" + i, item);
			}
		}
	}

	/** Removes the ids of the selected rows from their files, saves them and analyses again. */
	void removeLostIds()
	{
		JTable t = table.getTable();
		int[] rows = t.getSelectedRows();
		// No selection returns at once without asking.
		if (rows.length < 1 || JOptionPane.showConfirmDialog(this, SelroTiaMsg.Instance().Get("&Verwaiste_IDs_entfernen") + ": " + rows.length,
			SelroTiaMsg.Instance().Get("&Verwaiste_IDs_entfernen"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
		{
			return;
		}
		// positions by file, then by "category:node id"
		Map<String, Map<String, List<Integer>>> byFile = new TreeMap<String, Map<String, List<Integer>>>();
		for (int row : rows)
		{
			ResultItem item = (ResultItem)t.getModel().getValueAt(row, resultModel.nameColumn);
			String[] pos = ((String)item.attributes.get("POS")).split(":");
			// Positions of one file and one category-node pair are collected together, e.g. key
			// "NODE.A.B:17" with [2,5], so each list is removed in one pass.
			byFile.computeIfAbsent(item.getPath(), k -> new TreeMap<String, List<Integer>>())
				.computeIfAbsent(item.attributes.get("CAT") + ":" + pos[0], k -> new ArrayList<Integer>()).add(Integer.valueOf(pos[1]));
		}
		for (Map.Entry<String, Map<String, List<Integer>>> file : byFile.entrySet())
		{
			String path = file.getKey();
			boolean isText = SelroTiaUtil.detectTypeFromPath(path) == 300;
			TextIO text = isText ? new TextIO().importObj(path, true, 0) : null;
			Graph graph = isText ? null : GraphExportUtil.Instance().importGraph(path, false);
			for (Map.Entry<String, List<Integer>> catNode : file.getValue().entrySet())
			{
				// Split at the last colon because the category itself may hold dots: "NODE.A.B:17"
				// gives cat "NODE.A.B" and node "17".
				String cat = catNode.getKey().substring(0, catNode.getKey().lastIndexOf(':'));
				String nodeId = catNode.getKey().substring(cat.length() + 1);
				// Only NODE categories are looked up as nodes; if the node is missing, no branch
				// below applies and the group is skipped.
				Node node = graph != null && cat.startsWith("NODE.") ? graph.findNodeForId(nodeId) : null;
				if (text != null)
				{
					remover.removeFromText(text, cat, catNode.getValue());
				}
				else if (node != null)
				{
					remover.removeFromNode(node, cat, catNode.getValue());
				}
				else if (graph != null && !cat.startsWith("NODE."))
				{
					remover.removeFromGraph(graph, cat, catNode.getValue());
				}
			}
			// Each file is saved once after all its groups, and a failed save shows one error per
			// file.
			boolean saved = isText ? remover.saveText(text, path, "") : remover.saveGraph(graph, path, "");
			if (!saved)
			{
				JOptionPane.showMessageDialog(this, File_Util.toDisplayPath(path, path), SelroTiaMsg.Instance().Get("&Fehler_beim_Speichern"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
		// Analysing again rebuilds the rows from the saved files, since removals shift the stored
		// positions of the remaining entries.
		actionPerformed(new ActionEvent(this, 0, "APPLY"));
	}

	@Override
	public boolean handleCommand(String command, Map properties)
	{
		if ("Verwaiste_IDs_entfernen".equals(command))
		{
			removeLostIds();
			return true;
		}
		// Every other command goes to the table model.
		return resultModel.handleCommand(command, properties);
	}

	@Override
	public void projectChanged()
	{
		synchronized (results)
		{
			results.clear();
		}
		// Before initialize there is no table, so only the map is cleared.
		if (table != null)
		{
			foundLabel.setText(" ");
			resultModel.setResults(new ArrayList<ResultItem>());
		}
	}
}
