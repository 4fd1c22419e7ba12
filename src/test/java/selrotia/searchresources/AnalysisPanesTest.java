/*
 * Exercises the resource analysis panes against the sample project that SearchProject.create
 * writes into a fresh temporary folder before each test. Most tests build a pane and call its
 * runnable's run directly on the test thread. They then post an empty task with invokeAndWait, so
 * work that the run queued on the event thread finishes before the results map or table is read.
 * Several tests click items in the result table's popup menu and check the text that lands on the
 * clipboard. The last tests cover saving through the file remover and how the keyword search joins
 * several searches.
 */
package selrotia.searchresources;

import static org.junit.Assert.*;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.ClipboardUtil;
import selrotia.SearchProject;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.prozessanalyse.ProcessAnalyser;

public class AnalysisPanesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void project() throws Exception
	{
		// Each test gets its own copy of the sample project, so a file changed by one test, such
		// as a.eyt in the removal tests, does not carry over into another.
		SearchProject.create(tmp.getRoot());
	}

	/**
	 * Reads one column of the result table from top to bottom; String.valueOf turns a null cell
	 * into the text "null" instead of failing.
	 */
	private static List<String> column(ResultHelper model, int col)
	{
		List<String> values = new ArrayList<String>();
		for (int r = 0; r < model.getTable().getRowCount(); r++)
		{
			values.add(String.valueOf(model.getTable().getValueAt(r, col)));
		}
		return values;
	}

	@Test
	public void usageOverviewCountsModelsChainsAndVProcesses() throws Exception
	{
		SearchProcessPanel panel = new SearchProcessPanel(new ProcessAnalyser());
		panel.buildLayout();
		new AnalysisRunner(panel).run();
		// The empty task returns only after everything the run posted to the event thread has run,
		// so the results and the table are complete before the asserts.
		SwingUtilities.invokeAndWait(() -> {});
		String usage = null;
		for (ResultItem item : panel.results)
		{
			// The ternary keeps the last item whose path ends in /PROZESSE/a.eyt; its author field
			// carries the usage counts, expected as "1,1,1".
			usage = item.getPath().endsWith("/PROZESSE/a.eyt") ? item.getAuthor() : usage;
		}
		assertEquals("1,1,1", usage);
		assertEquals(3, panel.model.getTable().getRowCount());
	}

	@Test
	public void usageOverviewCopiesTheUsedColumnAsItsValue() throws Exception
	{
		SearchProcessPanel panel = new SearchProcessPanel(new ProcessAnalyser());
		panel.buildLayout();
		new AnalysisRunner(panel).run();
		// Every row is selected on the event thread, so the copy action below copies all rows.
		SwingUtilities.invokeAndWait(() -> panel.model.getTable().selectAll());
		for (Component item : panel.model.owner.getPopupMenu().getComponents())
		{
			// Only the CSV copy item without a header is clicked, so each clipboard line is one
			// data row.
			if (item instanceof JMenuItem && "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader".equals(((JMenuItem)item).getActionCommand()))
			{
				((JMenuItem)item).doClick();
			}
		}
		List<String> used = new ArrayList<String>();
		for (String row : ClipboardUtil.Instance().getText(null).split("\n"))
		{
			// Each row is split on tabs and its value at anyRefColumn is collected.
			used.add(row.split("\t")[panel.model.anyRefColumn]);
		}
		// Sorting makes the check independent of row order: one resource is used and two are not.
		Collections.sort(used);
		assertEquals("[false, false, true]", used.toString());
	}

	@Test
	public void categoryAnalysisListsEachUseAndTheUnusedIds() throws Exception
	{
		CategoryAnalyzePane pane = new CategoryAnalyzePane(new ProcessAnalyser());
		pane.buildUi();
		// With element display off, the list is built for the document type chosen in the combo
		// box at component index 1.
		pane.optionsPanel.showElementsBox.setSelected(false);
		((JComboBox)pane.getComponent(1)).setSelectedItem(ResourceType.DOKUMENT);
		new SearchRunnable(pane, "Dokument", true, true, true, "GRAPH.DOKUMENT", true, "NODE.DOKUMENT").run();
		SwingUtilities.invokeAndWait(() -> {});
		List<String> elements = new ArrayList<String>();
		for (ResultItem item : pane.results.values())
		{
			elements.add(item.getCategory());
		}
		// Three kinds of entry are expected: a configured document with its fields joined by |, a
		// dagger-marked ID, and a bare path referenced by a node.
		assertTrue(elements.toString(), elements.contains("D1|docs/none.pdf|Handbuch|HB"));
		assertTrue(elements.contains("† ID_D9"));
		assertTrue(elements.contains("docs/knoten_fehlt.pdf"));
		// There is one table row for each result item.
		assertEquals(elements.size(), pane.resultHelper.getTable().getRowCount());
	}

	@Test
	public void lostFileAnalysisFindsMissingReferencesOnly() throws Exception
	{
		LostFileAnalyzePane pane = new LostFileAnalyzePane(new ProcessAnalyser());
		pane.initialize();
		List<String> keys = new ArrayList<String>();
		keys.add("GRAPH.DOKUMENT");
		keys.add("GRAPH.NORM");
		List<String> nodeKeys = new ArrayList<String>();
		nodeKeys.add("NODE.DOKUMENT");
		// Only two graph keys and one node key are passed, yet the asserts below also expect
		// NODE.PKOPEN and PK.ELEMENT entries.
		new AnalysisRunnable(pane, keys, nodeKeys).run();
		SwingUtilities.invokeAndWait(() -> {});
		List<String> refs = column(pane.resultModel, 0);
		assertTrue(refs.toString(), refs.contains("GRAPH.DOKUMENT: missing/verloren.pdf"));
		assertTrue(refs.contains("GRAPH.DOKUMENT: docs/none.pdf"));
		assertTrue(refs.contains("NODE.DOKUMENT: docs/knoten_fehlt.pdf"));
		assertTrue(refs.contains("GRAPH.NORM: docs/fehlt.pdf"));
		// The expected text is built from the canonical project path, because that is the form the
		// PKOPEN entry holds.
		assertTrue(refs.contains("NODE.PKOPEN: " + tmp.getRoot().getCanonicalPath() + "/PROZESSMODELLE/fehlt.eyt"));
		assertTrue(refs.contains("PK.ELEMENT:Prozess [2] gone"));
		// A reference whose file exists must not be listed.
		assertFalse(refs.toString().contains("exists.pdf"));
	}

	@Test
	public void lostIdAnalysisFindsIdsMissingInTheConfiguration() throws Exception
	{
		LostIdAnalyzePane pane = new LostIdAnalyzePane(new ProcessAnalyser());
		pane.initialize();
		List<ResourceType> types = new ArrayList<ResourceType>();
		types.add(ResourceType.DOKUMENT);
		// The results are read right after analyze returns, with no wait on the event thread.
		pane.analyze(types);
		assertEquals(1, pane.results.size());
		ResultItem item = pane.results.values().iterator().next();
		assertEquals("GRAPH.DOKUMENT: D9", item.getInfo());
		// POS is compared as the plain text "-1:3".
		assertEquals("-1:3", item.attributes.get("POS"));
	}

	@Test
	public void resultPopupCopiesTheSelectedRowsAsCsvWithAndWithoutHeader() throws Exception
	{
		LostIdAnalyzePane pane = new LostIdAnalyzePane(new ProcessAnalyser());
		pane.initialize();
		pane.analyze(Arrays.asList(ResourceType.DOKUMENT));
		SwingUtilities.invokeAndWait(() -> pane.table.getTable().setRowSelectionInterval(0, 0));
		// Expected first data row: the reference, an empty cell, then the remaining columns,
		// ending with a tab.
		String row = "GRAPH.DOKUMENT: D9\t\ta\tAnna\tProzess\t";
		int copies = 0;
		for (Component item : pane.table.getPopupMenu().getComponents())
		{
			String command = item instanceof JMenuItem ? ((JMenuItem)item).getActionCommand() : "";
			// Each copy item is clicked in turn: the no-header variant must give just the selected
			// row (one line), the other a header starting Verweis, Knotenname, Name and then that
			// row (two lines).
			if (command.startsWith("Tabelle_kopieren_CSV"))
			{
				((JMenuItem)item).doClick();
				String text = ClipboardUtil.Instance().getText(null);
				assertTrue(text, command.endsWith("noHeader") ? text.startsWith(row) : text.startsWith("Verweis\tKnotenname\tName\t") && text.contains("\n" + row));
				assertEquals(command.endsWith("noHeader") ? 1 : 2, text.split("\n").length);
				copies++;
			}
		}
		// The popup must hold exactly two CSV copy items.
		assertEquals(2, copies);
	}

	@Test
	public void removalProtocolNamesTheAuthorOfTheFile() throws Exception
	{
		Path a = tmp.getRoot().toPath().resolve("PROZESSE/a.eyt");
		// Adds an author attribute to a.eyt's graph element so the protocol has a value to report.
		Files.write(a, new String(Files.readAllBytes(a), "UTF-8").replace("<graph version=\"1\">", "<graph version=\"1\" author=\"anna\">").getBytes("UTF-8"));
		LostFileAnalyzePane pane = new LostFileAnalyzePane(new ProcessAnalyser());
		pane.initialize();
		new AnalysisRunnable(pane, Arrays.asList("GRAPH.DOKUMENT"), new ArrayList<String>()).run();
		SwingUtilities.invokeAndWait(() -> pane.resultModel.getTable().setRowSelectionInterval(0, 0));
		// The dialog subclass never shows itself; it turns export on and answers 0, so
		// handleCommand goes on without user input.
		pane.dialog = new DeleteOptionsDialog(0)
		{
			@Override
			Object showDialog(Component parent)
			{
				exportEnabled = true;
				return 0;
			}
		};
		pane.dialog.exportPathField.textField.setText(tmp.getRoot().getPath());
		pane.dialog.exportPathField.nameField.setText("protokoll.txt");
		pane.handleCommand("Verwaiste_Dateireferenzen_entfernen", new HashMap<String, Object>());
		List<String> lines = Files.readAllLines(tmp.getRoot().toPath().resolve("protokoll.txt"));
		assertEquals("AUTHOR", lines.get(1).split("\t")[7]);
		assertEquals("anna", lines.get(2).split("\t")[7]);
	}

	@Test
	public void removingReferencesDropsTheirIdFlagsAndSavesTheFile() throws Exception
	{
		String path = tmp.getRoot() + "/PROZESSE/a.eyt";
		Graph graph = GraphExportUtil.Instance().importGraph(path, false);
		LostFileRemover remover = new LostFileRemover();
		// Entries 0 and 1 of the GRAPH.DOKUMENT list are removed.
		remover.removeFromGraph(graph, "GRAPH.DOKUMENT", Arrays.asList(0, 1));
		assertTrue(remover.saveGraph(graph, path, "Nr. 7"));
		// Importing again from disk shows that the change was saved to the file and is not only
		// held in memory.
		Properties saved = GraphExportUtil.Instance().importGraph(path, false).getGraphProps();
		// The stored list keeps D2 and D9, and the .ID property changes with it to "11".
		assertEquals("D2|D9", saved.getProperty("GRAPH.DOKUMENT"));
		assertEquals("11", saved.getProperty("GRAPH.DOKUMENT.ID"));
	}

	@Test
	public void keywordSearchJoinsItsSearchesByAndOrOr() throws Exception
	{
		SearchKeywordsPane pane = new SearchKeywordsPane();
		// Both searches use MATCH, and intersect keeps its default, which joins them by AND: only
		// c contains both words.
		pane.searches.add(search("Lager", MatchMode.MATCH));
		pane.searches.add(search("Einkauf", MatchMode.MATCH));
		new SearchTask(pane, 2, new String[] {"PROZESSE"}).run();
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("[c]", names(pane));
		// With intersect off the searches are joined by OR, and Lager together with NOT Lager
		// matches every file, including sub/b in a subfolder.
		pane.intersect = false;
		pane.searches.set(1, search("Lager", MatchMode.INVERT));
		new SearchTask(pane, 2, new String[] {"PROZESSE"}).run();
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("[a, c, sub/b]", names(pane));
	}

	private static Map<String, Object> search(String text, MatchMode mode)
	{
		// The pane reads each search's text and mode from these two keys.
		Map<String, Object> search = new HashMap<String, Object>();
		search.put("SEARCHTEXT", text);
		search.put("SEARCHMATCHMODE", mode);
		return search;
	}

	private static String names(SearchKeywordsPane pane)
	{
		List<String> names = new ArrayList<String>();
		// Collects the first column of every result row and sorts it, so the check does not depend
		// on search order.
		for (int r = 0; r < pane.resultModel.getRowCount(); r++)
		{
			names.add((String)pane.resultModel.getValueAt(r, 0));
		}
		Collections.sort(names);
		return names.toString();
	}
}
