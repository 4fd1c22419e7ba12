package selrotia.searchresources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ts.gui.BusyIndicator;
import ts.gui.ComponentUtil;
import ts.gui.IndexedButtonGroup;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;

import selrotia.CategoryMessages;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.search2.KeywordResultModel;
import selrotia.search2.ProcessResultTable;

/**
 * Keyword search: up to three texts, each with "contains" or "does not contain", joined by AND
 * (each search within the hits of the one before) or OR; the processes whose keywords
 * (GRAPH.SCHLAGWORT) match are listed, and a double click opens them. A SearchDialog shows it and
 * sends it APPLY.
 */
public class SearchKeywordsPane extends JPanel implements ActionListener, ProjectChangeListener, RefreshablePane
{
	private static final int ROWS = 3;

	/** The busy indicator of the running search. */
	final StatusView statusView = new StatusView();

	/** Set to stop the running search. */
	final boolean[] cancelled = {false};

	ProcessSearch searcher;

	final SearchOptionsPane options = new SearchOptionsPane();

	/** The searches of the run: maps with SEARCHTEXT and SEARCHMATCHMODE. */
	final List<Map<String, Object>> searches = new ArrayList<Map<String, Object>>();

	/** AND: each search within the hits of the one before. */
	boolean intersect = true;

	private final JTextField[] textFields = new JTextField[ROWS];

	private final JComboBox[] modeCombos = new JComboBox[ROWS];

	private final IndexedButtonGroup joinGroup = new IndexedButtonGroup();

	final KeywordResultModel resultModel = new KeywordResultModel();

	final ProcessResultTable resultTable = new ProcessResultTable(resultModel);

	public SearchKeywordsPane()
	{
		super(new BorderLayout(4, 4));
		JPanel north = new JPanel(new GridLayout(0, 1, 2, 2));
		String title = CategoryMessages.getInstance().Get("GRAPH.SCHLAGWORT.KTXT");
		for (int i = 0; i < ROWS; i++)
		{
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			row.add(new JLabel(title));
			modeCombos[i] = new JComboBox(MatchMode.values());
			modeCombos[i].setRenderer(new MatchModeRenderer());
			row.add(modeCombos[i]);
			textFields[i] = new JTextField(24);
			textFields[i].setActionCommand("APPLY");
			textFields[i].addActionListener(this);
			row.add(textFields[i]);
			north.add(row);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		JRadioButton and = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&UND"), null, null);
		JRadioButton or = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&ODER"), null, null);
		joinGroup.add(and);
		joinGroup.add(or);
		joinGroup.setSelectedIndex(0);
		buttons.add(and);
		buttons.add(or);
		JButton cancel = ComponentUtil.createButton(Messages.getInstance().Get("&Cancel"), null, null);
		cancel.setActionCommand("CANCEL");
		cancel.addActionListener(this);
		buttons.add(cancel);
		buttons.add(statusView);
		north.add(buttons);
		add(north, BorderLayout.NORTH);
		resultTable.setUpSorter();
		add(new JScrollPane(resultTable), BorderLayout.CENTER);
		TSGuiUtil.setFontRecursive(this, Component.class, SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null), true);
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	/** APPLY starts the search on a thread of its own, unless one runs; CANCEL stops it. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ("CANCEL".equals(e.getActionCommand()))
		{
			cancelled[0] = true;
			return;
		}
		if (!"APPLY".equals(e.getActionCommand()) || statusView.progress.isBusy())
		{
			return;
		}
		searches.clear();
		for (int i = 0; i < ROWS; i++)
		{
			String text = textFields[i].getText().trim();
			if (text.length() > 0)
			{
				Map<String, Object> search = new HashMap<String, Object>();
				search.put("SEARCHTEXT", text);
				search.put("SEARCHMATCHMODE", modeCombos[i].getSelectedItem());
				searches.add(search);
			}
		}
		intersect = joinGroup.getSelectedIndex() == 0;
		if (searches.isEmpty())
		{
			setResult(new java.util.HashSet<String>());
			return;
		}
		statusView.progress.setRunning(true);
		Thread thread = new Thread(new SearchTask(this, searches.size(), new String[] {"PROZESSE"}));
		thread.setName("keywordsearch_run");
		thread.setDaemon(true);
		thread.start();
	}

	/** Shows the hits (paths of process files). */
	void setResult(Set hits)
	{
		List<String> paths = new ArrayList<String>(hits);
		SwingUtilities.invokeLater(() ->
		{
			resultModel.setResults(paths);
			statusView.countLabel.setText(Messages.getInstance().Get("&Gefunden") + ": " + paths.size());
		});
	}

	/** Runs the search again. */
	@Override
	public void refresh()
	{
		actionPerformed(new ActionEvent(this, 0, "APPLY"));
	}

	/** The files of another project are searched from now on. */
	@Override
	public void projectChanged()
	{
		searcher = null;
		setResult(new java.util.HashSet<String>());
	}

	/** Busy indicator and hit count. */
	static class StatusView extends JPanel
	{
		final BusyIndicator progress = new BusyIndicator();

		final JLabel countLabel = new JLabel(" ");

		StatusView()
		{
			super(new FlowLayout(FlowLayout.LEFT, 4, 0));
			progress.setText(SelroTiaMsg.Instance().Get("&Suche_laeuft") + "...");
			add(progress);
			add(countLabel);
		}
	}

	/** Shows the match modes as "enthaelt" / "enthaelt nicht". */
	static class MatchModeRenderer extends javax.swing.DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean selected, boolean focus)
		{
			return super.getListCellRendererComponent(list, SearchLabels.matchLabels.get(value), index, selected, focus);
		}
	}
}
