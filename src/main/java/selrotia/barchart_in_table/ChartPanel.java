package selrotia.barchart_in_table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import core.util.NumberParser;
import ts.gui.BusyIndicator;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Throughput-time pane of a diagram window: lists the steps of the process and of its
 * sub-processes with their durations in hours and the total, either the sum of the steps (Dlz2) or
 * the longest path through the process (Dlz3), whose steps are then selected in the diagram.
 */
public class ChartPanel extends JComponent
{
	/** Maps the rows of the sorted table to the rows of its model. */
	class IndexMapper
	{
		int getRowView2Model(int viewRow)
		{
			return table.convertRowIndexToModel(viewRow);
		}
	}

	/** The process file of each table row. */
	static class RowData
	{
		List<String> processPaths = new ArrayList<>();
	}

	/** The steps of the shown process and whether each is selected. */
	static class EntryModel
	{
		List<NodeEntry> entries = new ArrayList<>();
		List<Boolean> selections = new ArrayList<>();
	}

	JTable table;
	final IndexMapper indexMapper = new IndexMapper();
	final RowData rowData = new RowData();
	final EntryModel model = new EntryModel();
	final BusyIndicator progress = new BusyIndicator();

	private final ChartState state = new ChartState();
	private final DefaultTableModel tableModel;
	final JComboBox<ComputeMode> modeCombo = new JComboBox<>(new ComputeMode[] {ComputeMode.Dlz2, ComputeMode.Dlz3});
	private final JLabel totalLabel = new JLabel(" ");
	private BarChartTableModel chartModel;
	private boolean expanded = true;
	private boolean selectionUse;
	private boolean ppCache;

	public ChartPanel(GraphFrame frame)
	{
		state.frame = frame;
		state.pane = frame.getGraphPane();
		state.sourcePath = frame.getFilePath();
		state.label = frame.getTitle();

		SelroTiaMsg msg = SelroTiaMsg.Instance();
		String[] columns = {msg.Get("&Prozess"), msg.Get("&Prozessschritt"), msg.Get("&Unterprozess"), msg.Get("&Dauer") + " [h]"};
		tableModel = new DefaultTableModel(columns, 0)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		table = new JTable(tableModel);
		table.setAutoCreateRowSorter(true);
		table.getSelectionModel().addListSelectionListener(new SelectionListener(this));

		JPopupMenu popup = new JPopupMenu();
		popup.add(new ExpandAllAction(this, msg.Get("&Alle_aufklappen")));
		popup.add(new CollapseAllAction(this, msg.Get("&Alle_zuklappen")));
		popup.add(new OpenProcessAction(this, msg.Get("&Prozesse_oeffnen")));
		popup.add(new ExportTableAction(this, msg.Get("&Exportieren")));
		table.setComponentPopupMenu(popup);

		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(modeCombo);
		bar.add(button(msg.Get("&Start"), new StartListener(this)));
		bar.add(button(msg.Get("&Auswahl_aufheben"), new ClearListener(this)));
		bar.add(button(msg.Get("&Zuruecksetzen"), new ResetListener(this)));
		bar.add(button(msg.Get("&Neu_laden"), new ReloadListener(this)));
		bar.add(button(msg.Get("&Aktualisieren"), new RefreshListener(this)));
		bar.add(button(msg.Get("&Abbrechen"), new CancelListener(this)));
		progress.setText(msg.Get("&Berechnung") + "...");
		bar.add(progress);

		setLayout(new BorderLayout());
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(totalLabel, BorderLayout.SOUTH);
		loadEntries();
	}

	private static JButton button(String text, ActionListener l)
	{
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	/**
	 * Shows the pane for the diagram of the frame in a window of its own.
	 */
	public static void showDialog(GraphFrame frame)
	{
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(frame));
		ChartPanel panel = new ChartPanel(frame);
		dialog.setTitle(SelroTiaMsg.Instance().Get("&Durchlaufzeit") + ": " + panel.state.label);
		dialog.setContentPane(panel);
		dialog.setSize(920, 420);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	/** The frame's current graph; its pane may have loaded another one since. */
	ChartState getChartState()
	{
		state.graph = state.pane != null ? state.pane.getGraph() : null;
		return state;
	}

	/**
	 * Lists the steps of the shown process with their own durations; a step selected in the diagram
	 * counts as selected.
	 */
	void loadEntries()
	{
		ChartState s = getChartState();
		GraphPath gp = new GraphPath();
		gp.graph = s.graph;
		gp.path = s.sourcePath;
		Set<?> paneSelection = s.pane != null ? s.pane.getSelectedItemSet() : null;
		model.entries = CriticalPath.collectNodeEntries(gp, paneSelection, false);
		model.selections = new ArrayList<>();
		List<Object[]> rows = new ArrayList<>();
		for (NodeEntry e : model.entries)
		{
			model.selections.add(e.onCriticalPath);
			rows.add(new Object[] {SelroTiaUtil.abbreviate(s.sourcePath, 200, true, s.sourcePath), e.nodeText, e.subProcessName, TimeUtil.fromSeconds(e.duration, TimeUnit.HRS), e.processPath});
		}
		chartModel = null;
		showRows(rows);
		totalLabel.setText(" ");
	}

	/**
	 * Computes in the background; selectionUse lets the diagram's selection decide which steps count
	 * (Dlz2) or selects the critical path in it (Dlz3), ppCache keeps the resolved sub-process links.
	 */
	void update(boolean selectionUse, boolean ppCache)
	{
		if (progress.isBusy())
			return;
		this.selectionUse = selectionUse;
		this.ppCache = ppCache;
		new Thread(new UpdateTask(this), "ChartPanel.update").start();
	}

	/** Forgets every cached link and result and lists the steps afresh. */
	void reload()
	{
		ProcessPathCache.getInstance().clearCache();
		CriticalPath.resultCache.clear();
		CriticalPath.resetState();
		loadEntries();
	}

	/**
	 * Runs the computation of the chosen mode and shows its rows and total.
	 */
	void compute() throws CycleException
	{
		TimeUtil.cancelled = false;
		ChartState s = getChartState();
		if (s.graph == null || s.sourcePath == null)
			return;
		if (!ppCache)
			ProcessPathCache.getInstance().clearCache();
		CriticalPath.resultCache.clear();
		CriticalPath.resetState();
		GraphNodeCollector.getInstance().collectNodes(s.sourcePath);
		ComputeMode mode = (ComputeMode) modeCombo.getSelectedItem();

		Set<Object> selected = s.pane != null ? s.pane.getSelectedItemSet() : new LinkedHashSet<>();
		PathResult critical = null;
		if (mode == ComputeMode.Dlz3)
		{
			critical = new CriticalPath(s.sourcePath).getPathResult(s.graph, s.pane, ComputeMode.Dlz3);
		}
		BarChartTableModel m = new BarChartTableModel();
		m.loadGraph(s.sourcePath, mode);
		Vector<Object[]> rows = m.getTableRows(true);
		final int rootRows = BarChartTableModel.lastRowIndex + 1;

		Double total = null;
		if (critical != null)
		{
			total = TimeUtil.fromSeconds(critical.duration, TimeUnit.HRS);
		}
		else if (mode == ComputeMode.Dlz2)
		{
			// the root's own steps; with a selection only the selected ones, by node id, since the
			// rows hold the nodes of the graph read afresh from the file; nodes without an id get
			// theirs in node order, in both graphs alike
			boolean useSelection = selectionUse && !selected.isEmpty();
			if (s.graph instanceof Abstract_Graph)
				((Abstract_Graph) s.graph).updateNodeEdgeIds();
			Set<String> selectedIds = new HashSet<>();
			for (Object o : selected)
				if (o instanceof Node)
					selectedIds.add(Node_Util.getNodeId((Node) o, "?"));
			for (int i = 0; i < rootRows && i < m.rows.size(); i++)
			{
				TableRow r = m.rows.get(i);
				if (r.durationHours != null && (!useSelection || selectedIds.contains(r.entry.nodeId)))
					total = (total != null ? total : 0d) + r.durationHours;
			}
		}

		List<NodeEntry> path = critical != null ? critical.path : null;
		Set<Object> marked = selected;
		if (path != null)
		{
			marked = new LinkedHashSet<>();
			for (NodeEntry e : path)
				marked.add(e.node);
		}
		for (int i = 0; i < model.entries.size(); i++)
			model.selections.set(i, marked.contains(model.entries.get(i).node));
		final Double totalHours = total;
		final List<NodeEntry> criticalPath = path;
		final String label = SelroTiaMsg.Instance().Get(mode == ComputeMode.Dlz3 ? "&Max_Durchlaufzeit" : "&Summe_Durchlaufzeit");
		SwingUtilities.invokeLater(() -> showResult(m, rows, label, totalHours, criticalPath));
	}

	private void showResult(BarChartTableModel m, Vector<Object[]> rows, String label, Double totalHours, List<NodeEntry> criticalPath)
	{
		chartModel = m;
		showChartRows(rows);
		if (selectionUse && criticalPath != null && state.pane != null)
		{
			List<String> ids = new ArrayList<>();
			for (NodeEntry e : criticalPath)
				ids.add(e.nodeId);
			state.pane.selectNodesById(ids, false);
		}
		totalLabel.setText(label + ": " + (totalHours != null ? NumberParser.format(FormatKind.DEFAULT, totalHours, "") + " h" : "-"));
	}

	/** Rows of getTableRows: index, process, step, sub-process, hours. */
	private void showChartRows(Vector<Object[]> rows)
	{
		List<Object[]> list = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = rows.get(i);
			list.add(new Object[] {r[1], r[2], r[3], r[4], chartModel.rows.get(i).entry.processPath});
		}
		showRows(list);
	}

	/**
	 * Fills the table; collapsed, only the rows of the shown process itself.
	 */
	private void showRows(List<Object[]> rows)
	{
		tableModel.setRowCount(0);
		rowData.processPaths.clear();
		int limit = expanded || chartModel == null ? rows.size() : Math.min(rows.size(), BarChartTableModel.lastRowIndex + 1);
		for (int i = 0; i < limit; i++)
		{
			Object[] r = rows.get(i);
			tableModel.addRow(new Object[] {r[0], r[1], r[2], r[3]});
			rowData.processPaths.add((String) r[4]);
		}
	}

	/** Shows or hides the rows of the sub-processes. */
	void setAllExpanded(boolean expand)
	{
		expanded = expand;
		if (chartModel != null)
			showChartRows(chartModel.getTableRows(true));
	}

	/**
	 * Selects in the diagram the steps of the selected rows that belong to the shown process.
	 */
	void selectionChanged()
	{
		GraphPane pane = state.pane;
		if (pane == null || table.getSelectionModel().getValueIsAdjusting())
			return;
		List<String> ids = new ArrayList<>();
		for (int viewRow : table.getSelectedRows())
		{
			int row = indexMapper.getRowView2Model(viewRow);
			NodeEntry e = chartModel != null ? chartModel.rows.get(row).entry : model.entries.get(row);
			if (state.sourcePath.equals(e.processPath) && e.nodeId != null)
				ids.add(e.nodeId);
		}
		if (!ids.isEmpty())
			pane.selectNodesById(ids, false);
	}
}
