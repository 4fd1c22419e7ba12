/*
 * Lists process files together with how often each is used by process models, process chains and
 * other processes, and opens the selected processes or the files that use them. buildLayout must
 * run after construction; it creates the model, the table, the toolbar and the popup menu, then
 * calls projectChanged to start empty. The APPLY command hands the panel to an AnalysisRunner on a
 * daemon thread; analyzeProcesses builds one ResultItem per loadable process, with a ProcessUsage
 * as its userData, and showResults pushes a collection into the model. openElements later reads
 * that userData back.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import ts.gui.CommandTarget;
import ts.gui.ComponentUtil;
import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table0.TableController2;
import ts.tables.table0.tablecellrenderer0.IconBooleanRenderer;
import ts.tables.table0.tablecellrenderer0.LabelRenderer;
import core.util.Dirtyable;
import core.util.File_Util;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.ChooserHost;
import selrotia.Main_Frame;
import selrotia.ProcessOwnerResolver;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.graph.NullGraph;
import selrotia.prozessanalyse.ProcessAnalyser;
import selrotia.util.ListenerBundle;

public class SearchProcessPanel extends JPanel implements Dirtyable,ActionListener,CommandTarget,ProjectChangeListener,ListSelectionListener
{
	/** the analysis for this strategy. */
	ProcessAnalyser analysis;

	/** the resultsTable. */
	private TableController2 table;
	/** the table model. */
	ResultTableModelRefCountsPk model;

	/** set when marked dirty. */
	boolean dirty;

	/** the status text. */
	private JLabel statusLabel;

	private static NullGraph nullGraph = new NullGraph();
	/** graph cache with path as key. */
	private Map<String,Graph> graphCache = new HashMap<String,Graph>();

	/** the menu panel. */
	private FilterPanel toolbar;

	/**
	 * the results list.
	 */
	List<ResultItem> results = new ArrayList<ResultItem>();

	static Icon successIcon = ImageMgr.Instance().getIcon(SelroTiaMsg.class, "images", "Success.gif");

	static Icon failIcon = ImageMgr.Instance().getIcon(SelroTiaMsg.class, "images", "Fail.gif");

	/**
	 * The Constructor.
	 * @param analysis the analysis for this strategy
	 */
	public SearchProcessPanel(ProcessAnalyser analysis)
	{
		// The panel starts without a layout manager; buildLayout installs the TableLayout.
		super(null);
		this.analysis = analysis;
		// The listener is registered before buildLayout, and an early project change does no harm,
		// because showResults returns while model is null.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	/**
	 * Finish init.
	 *
	 * @return true, if successful
	 */
	public boolean buildLayout()
	{
		//                                   0        1         2        3        4
		double columnsInfo[] = new double[] {-2.,     -2.,      -2.,     -1.0,    -2};
		// In the grid, row 0 holds the title at column 0, the status label at column 3 and the
		// toolbar at column 4. Row 1 holds the scroll pane, spanning all five columns.
		double rowsInfo[]    = new double[] {-2.,     -1};

		// create model

		model = new ResultTableModelRefCountsPk();
		model.initColumns();

		// create the layout

		TableLayout tableLayout = new TableLayout();
		tableLayout.setColumnGap(1);
		tableLayout.setRowGap(2);

		tableLayout.setSizes(columnsInfo, rowsInfo);
		super.setLayout(tableLayout);

		JLabel label = new JLabel();
		String labelStr = SelroTiaMsg.Instance().Get("&Verwendung_Prozesse")
		                + " - " + SelroTiaMsg.Instance().Get("&Datei.Uebersicht");
		label.setText(labelStr);
		TableLayout.addComponent(this, 0,0, null,label);

		statusLabel = new JLabel(" ");
		statusLabel.setHorizontalAlignment(JLabel.RIGHT);
		// Only the width is fixed, at 120; the height stays the one computed for a single space.
		Dimension size = statusLabel.getPreferredSize();
		size.width = 120;
		statusLabel.setPreferredSize(size);
		TableLayout.addComponent(this, 3,0, "R C", statusLabel);


		toolbar = new FilterPanel(this);
		toolbar.setShowFilter(false);

		TableLayout.addComponent(this, 4,0, "C C", toolbar);

		IconBooleanRenderer resultRenderer = new IconBooleanRenderer();
		resultRenderer.setTrueIcon(successIcon);
		resultRenderer.setFalseIcon(failIcon);
		resultRenderer.setShowText(false);

		LabelRenderer refCountURenderer =
			new CountRenderer(this,"0");

		refCountURenderer.setHorizontalAlignment(SwingConstants.CENTER);

		table = new ResultTable(this,
			this.model,
			resultRenderer, refCountURenderer);

		// The model gets its back-reference to the controller before initTable runs.
		this.model.tableController = table;

		table.initTable();

		JTable internalTable = table.getTable();
		// Explicitly turn off AutoResizeMode
		internalTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With auto-resize off the columns keep their own widths, and the as-needed horizontal
		// scroll bar set below takes over when they are too wide.
		internalTable.setPreferredScrollableViewportSize(new Dimension(100, 80));

		ListSelectionModel rowSM = internalTable.getSelectionModel();
		// Each finished selection change calls valueChanged, which refreshes the selected count in
		// the status label.
		rowSM.addListSelectionListener(this);

		final JTableHeader header = internalTable.getTableHeader();
		if (header != null){
			// With reordering off the view columns stay in model order, which openElements relies
			// on when it passes model.itemColumn to JTable.getValueAt.
			header.setReorderingAllowed(false);
		}

		// create bundle for table and attach to internal table

		ListenerBundle bundle = null;

		if (table != null)
		{
			bundle = new ListenerBundle(true,false);
			bundle.enableEntries(bundle.defaultEntries);
			// The bundle's menu commands are sent to this panel as a CommandTarget.
			bundle.setTarget( this);

			// attach the popup menu (if any) to the table.

			table.setPopupMenu(bundle);
		}

		// append some menu items

		if (bundle != null)
		{
			bundle.setDefaultEntry("Markierte_Elemente_Oeffnen");

			JMenuItem menuItem;

			String label2 = Messages.Instance().Get("&Oeffnen")
			             + " - " +
			             SelroTiaMsg.Instance().Get("&Explorer.Prozesse");

			menuItem = ComponentUtil.createMenuItem(label2, null, null);
			menuItem.addActionListener(this);
			menuItem.setActionCommand("VERWENDUNG_OEFFNEN.P");
			// Each item is added at index 0, ahead of the ones added before it. The action command
			// suffix after the dot (P, VP, PK, PM) tells openElements which files to open.
			bundle.add(menuItem, 0);

			label2 = Messages.Instance().Get("&Oeffnen")
			             + " - " +
			             SelroTiaMsg.Instance().Get("&Verwendung")
			             + " - " +
			             CategoryMessages.Instance().Get("GRAPH.VPROZESS.TXT");


			menuItem = ComponentUtil.createMenuItem(label2, null, null);
			menuItem.addActionListener(this);
			menuItem.setActionCommand("VERWENDUNG_OEFFNEN.VP");
			bundle.add(menuItem, 0);

			label2 = Messages.Instance().Get("&Oeffnen")
			             + " - " +
			             SelroTiaMsg.Instance().Get("&Verwendung")
			             + " - " +
			             SelroTiaMsg.Instance().Get("&Explorer.Prozessketten");


			menuItem = ComponentUtil.createMenuItem(label2, null, null);
			menuItem.addActionListener(this);
			menuItem.setActionCommand("VERWENDUNG_OEFFNEN.PK");
			bundle.add(menuItem, 0);

			label2 = Messages.Instance().Get("&Oeffnen")
			              + " - " +
			             SelroTiaMsg.Instance().Get("&Verwendung")
			             + " - " +
			             SelroTiaMsg.Instance().Get("&Explorer.Prozessmodelle");

			menuItem = ComponentUtil.createMenuItem(label2, null, null);
			menuItem.addActionListener(this);
			menuItem.setActionCommand("VERWENDUNG_OEFFNEN.PM");

			bundle.add(menuItem, 0);
		}

		internalTable.setIntercellSpacing(new Dimension(1, 1));
		internalTable.setColumnSelectionAllowed(false);
		internalTable.setRowSelectionAllowed(true);
		// Several rows may be selected; openElements handles every selected row.
		internalTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane scrollPane = table.getScrollPane();

		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane
			.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		TableLayout.addComponentSpan(this, 0,1, 5,1, null, scrollPane);

		Font defaultFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.applyFont(this, Component.class, defaultFont, true);

		// Starting from an empty result list sets the status to a found count of 0.
		projectChanged();

		return true;
	}

	private void startAnalysis()
	{
		// The analysis runs only when no analysis reports itself busy; a null analysis counts as
		// idle. The daemon thread does not keep the JVM alive on exit.
		System.out.println("Verwendung_P_Pane.apply()");

		boolean busy = false;
		if (analysis != null)
		{
			busy = analysis.getStatus().isBusy();
		}
	    if (busy) return;

		Runnable run = new AnalysisRunner(this);
		Thread thread = new Thread(run);
		thread.setName("verwendung_prozesse_run");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * fill {@link #results}.
	 */
	@SuppressWarnings("unchecked")
	final void analyzeProcesses()
	{
		System.out.println("Verwendung_P_Pane.analyze()");

		// A null process list gives a count of 0, so the loop is skipped.
		List<File> processModels = UsageIndex.listFiles("PROZESSMODELLE");
		List<File> processChains = UsageIndex.listFiles("PROZESSKETTEN");
		List<File> processes = UsageIndex.listFiles("PROZESSE");

		int cProcesses = processes != null ? processes.size() : 0;

		Map<String, Set<String>> mapPM = UsageIndex.mapProcessModels(processModels);
		Map<String, Set<String>> mapPK = UsageIndex.mapProcessChains(processChains);
		Map<String, Set<String>> mapVP = UsageIndex.mapProcesses(processes);

		for (int i = 0; i < cProcesses; ++i)
		{
			File f = processes.get(i);
			String fileName = f.getPath();
			// The path is normalised before it is used as the key into the three usage maps; a
			// process no file refers to gets null sets.
			fileName = File_Util.Instance().convertFileSeparator(fileName, false);

			ProcessUsage usage = new ProcessUsage();
			usage.path = fileName;
			usage.models = mapPM.get(fileName);
			usage.chains = mapPK.get(fileName);
			usage.vprocesses = mapVP.get(fileName);

			int cPM = usage.modelCount();
			int cPK = usage.chainCount();
			int cVP = usage.vprocessCount();

			GraphPath gpath = new GraphPath();
			gpath.path = fileName;
		    gpath.loadGraphFromFile();

		    Graph graph = gpath.graph;
		    // A process whose graph fails to load is left out of the results entirely, even though
		    // the maps may count its uses.
		    if (graph==null){
		    	continue;
		    }

		    Properties gprops = graph.getGraphProps();

		    ResultItem item = new ResultItem();
		    item.setProcessId(200);

		    String prozessOWNER = ProcessOwnerResolver.resolve(gprops,null, false,null).toText(false, false);
		    item.setSection(prozessOWNER);

		    // For example, 2 models, 0 chains and 1 process give author "2,0,1" and category
		    // "true"; only 0,0,0 gives "false".
		    boolean found = cPM > 0 || cPK > 0 || cVP > 0;

		    StringBuilder sb = new StringBuilder();
		    sb.append(cPM).append(",");
		    sb.append(cPK).append(",");
		    sb.append(cVP);
		    String usageStr = sb.toString();

		    item.setCategory(String.valueOf(found));
		    item.setAuthor(usageStr);
		    item.setNote("");

		    // openElements reads this ProcessUsage back to find the files that use the process.
		    item.userData = usage;

		    item.setPath(gpath.path);

		    String comment = SelroTiaUtil.getGraphComment(gprops, "");
		    item.setComment(comment);

			results.add(item);
			// The status shows the running count after each item. Items reach the table only
			// through showResults.
			updateFoundCount(results.size());
		}

 		System.out.println("Verwendung_P_Pane.analyze() done.");
	}

	void showResults(Collection<ResultItem> results2)
	{
		// Before buildLayout there is no model and nothing is shown.
		if (this.model == null) return;
		int cRows = this.model.fillTable(results2);

		updateFoundCount(cRows);
	}

	/**
	 * Update the status line.
	 * @param count the found (matching) count
	 */
	private void updateFoundCount(int count){
		if (this.table == null) return;
		JTable resultTable = this.table.getTable();
		// A negative count, as passed by valueChanged, means the table's current row count is
		// used. With 12 rows and 3 selected the text becomes the "found" label, then ": 12 (3)"
		// and trailing spaces.
		if (count<0){
			count = resultTable.getRowCount();
		}

		int[] selRows = resultTable.getSelectedRows();
		int cSel = selRows != null ? selRows.length : 0;

		String text = Messages.Instance().Get("&Gefunden") + ": "+count;
		if (cSel>0) {
			text += " ("+cSel+")     ";
		}
		else {
			text += "     ";
		}

		statusLabel.setText(text);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		if (e==null){
			return;
		}

		// Events fired while the selection is still being dragged are skipped, so the label
		// updates once per finished change.
		if (e.getValueIsAdjusting()) return;
		e.getSource();

		updateFoundCount(-1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ((e == null) || (e.getSource() == null))return;

		e.getSource();
		String actionCommand = e.getActionCommand();

		// A null command becomes an empty string, which matches no branch and is ignored.
		if (actionCommand==null) actionCommand = "";

		if ("CACHECLEAR".equals(actionCommand)){
			graphCache.clear();
			return;
		}
		else if ("APPLY".equals(actionCommand))
		{
			startAnalysis();
			return;
		}
		else if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(actionCommand)){
			if (table!=null){
				JTable resultTable = table.getTable();
				int[] selRows = resultTable.getSelectedRows();
				int cSel = selRows != null ? selRows.length : 0;
				// With no selected row nothing is forwarded.
				if (cSel>0){
					Map<String,Object> params = new HashMap<String,Object>();
		        	params.put("CLOSEDLG", Boolean.FALSE);
		        	this.runCommand(actionCommand, params);
				}
			}
			return;
		}
		else if (actionCommand.startsWith("VERWENDUNG_OEFFNEN"))
		{
			// For "VERWENDUNG_OEFFNEN.PK" the part after the dot, "PK", is passed on.
			String selObject = StringUtil.substringAfter(actionCommand, ".",false,false,false, "");
			if (selObject!=null){
				openElements(selObject);
			}

			return;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean runCommand(String command, Map param)
	{
  		if (param != null)
		{
  			// Any CLOSEDLG value from the caller, including the Boolean.FALSE set in this class,
  			// is replaced by "F" before the model sees it.
  			param.put("CLOSEDLG", "F");
		}

		if (this.model.runCommand(command, param))
		{
			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDirty()
	{
		this.dirty = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectChanged()
	{
		// An empty collection clears the table and resets the count to 0.
		this.showResults(new ArrayList<ResultItem>());
		this.graphCache.clear();
	}

	/**
	 * @return the properties of the table model.
	 */
	public TsProperties getProperties()
	{
		// The model is created in buildLayout, so both property accessors need it to have run.
		return this.model.getProperties();
	}

	/**
	 * @param properties the properties for the table model.
	 */
	public void setProperties(TsProperties properties)
	{
		this.model.setProperties(properties);
	}

	/**
	 * Open the selected files.
	 * @param selObject
	 */
	private void openElements(String selObject)
	{
		System.out.println("Verwendung_P_Pane.openElements()");

		if (this.table==null){
			return;
		}
		JTable resultTable = table.getTable();
		if (resultTable == null) return;

		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		// Without a main frame there is no chooser host; rows are still scanned, but nothing is
		// opened.
		ChooserHost chooserHost = mainFrame != null ? mainFrame.getChooserHost() : null;

		int[] selRows = resultTable.getSelectedRows();
		int cSel = selRows != null ? selRows.length : 0;


		// "P" opens the selected process rows themselves through the model's
		// MARKIERTE_ELEMENTE_OEFFNEN command instead of collecting paths.
		if ("P".equals(selObject)){
			if (cSel>0){
				Map<String,Object> params = new HashMap<String,Object>();
	        	params.put("CLOSEDLG", Boolean.FALSE);
	        	this.runCommand("MARKIERTE_ELEMENTE_OEFFNEN", params);
			}

			return;
		}

		// here: selObject VP,PK, PM or NULL
		Set<String> paths = new LinkedHashSet<String>();


		// The LinkedHashSet drops a file used by several selected processes, so it opens once, in
		// first-seen order.
		for (int i=0; i<cSel; ++i)
		{
			// selRows holds view row indices, which JTable.getValueAt expects.
			int modelIndex = selRows[i];
			Object rowObj = resultTable.getValueAt(modelIndex, model.itemColumn);
			if (rowObj==null) continue;

			ResultItem item = (ResultItem)rowObj;
			Object userData = item.userData;
			if (!(userData instanceof ProcessUsage)) continue;

			ProcessUsage procUsage = (ProcessUsage)userData;

			// With no category the largest set wins, and on a tie the earlier of models, chains
			// and processes is kept because the comparisons are strict. For example, with 2
			// models, 3 chains and 3 processes the chains are opened. If all are empty or null,
			// the process file itself is opened.
			if (selObject==null)
			{
				// find the set with maximum size
				Set<String> siblings = procUsage.models;
				int size = siblings != null ? siblings.size() : 0;

				if (procUsage.chainCount()>size)
				{
					siblings = procUsage.chains;
				}

				size = siblings != null ? siblings.size() : 0;

				if (procUsage.vprocessCount()>size)
				{
					siblings = procUsage.vprocesses;
				}

				if (siblings != null && siblings.size()>0)
				{
					paths.addAll(siblings);
				}
				else
				{
					paths.add(procUsage.path);
				}
			}
			else // open VP,PK,PM
			{
				// For a named category only that set is added; a process unused there adds
				// nothing.
				if ("PM".equals(selObject))
				{
					if (procUsage.models!=null && procUsage.models.size()>0)
					{
						paths.addAll(procUsage.models);
					}
				}

				if ("PK".equals(selObject))
				{
					if (procUsage.chains!=null && procUsage.chains.size()>0)
					{
						paths.addAll(procUsage.chains);
					}
				}
				if ("VP".equals(selObject))
				{
					if (procUsage.vprocesses!=null && procUsage.vprocesses.size()>0)
					{
						paths.addAll(procUsage.vprocesses);
					}
				}
			}
		} // for rows

		if (chooserHost!=null)
		{
			for (String p : paths){
				// Each collected path is opened with a null options map.
				chooserHost.openFile(p, (Map) null);
			}
		}
	}
}
