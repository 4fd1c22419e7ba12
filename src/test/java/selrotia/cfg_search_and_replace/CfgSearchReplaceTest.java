/*
 * Checks the config search-and-replace pane on the SearchProject layout. The pane is initialized,
 * and the test waits for its first results while the glass pane is busy. A search for "an" with
 * "XX" as the replacement must preview D1's text in the GRAPH.DOKUMENT group as "HXXdbuch".
 * replaceInFiles then rewrites that column of the ini file, and a replace in the ID column is
 * refused. The store's replace rewrites free text in a process file regardless of case. A second
 * test shows that an id list saved with the project's own entry separator reads back its columns.
 */
package selrotia.cfg_search_and_replace;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeMgr;
import selrotia.SearchProject;
import selrotia.SelroTiaProps;

public class CfgSearchReplaceTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void searchShowsMatchesWithPreviewAndReplaceRewritesIniAndFreeTexts() throws Exception
	{
		File dir = SearchProject.create(tmp.getRoot());
		CfgSearchReplacePane pane = new CfgSearchReplacePane();
		pane.initialize();
		// Busy-waits until results are ready and the glass pane is no longer busy.
		while (!pane.resultsReady || pane.glassPane.isBusy())
		{
			Thread.sleep(20);
		}
		pane.inputPanel.replaceField.setText("XX");
		pane.applySearch("an");
		ResultTreeModel model = pane.resultHolder.model;
		FileNode docs = null;
		for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
		{
			FileNode node = (FileNode)model.getChild(model.getRoot(), i);
			// The loop keeps the last top-level node whose key is GRAPH.DOKUMENT. If there is
			// none, docs stays null and the next line fails.
			docs = "GRAPH.DOKUMENT".equals(node.key) ? node : docs;
		}
		MatchNode first = (MatchNode)docs.getChildAt(0);
		assertEquals("[1] D1", first.getLabel());
		// Column 2 of D1 is "Handbuch", with "an" replaced: "H" + "XX" + "dbuch".
		assertEquals("HXXdbuch", first.getText(2));
		assertTrue(pane.resultsReady);

		assertTrue(pane.searcher.replaceInFiles("TXT", "an", false, true, "XX", null));
		List<String> lines = Files.readAllLines(new File(dir, "cfg/GRAPH.DOKUMENT.ini").toPath());
		assertEquals("D1\tdocs/none.pdf\tHXXdbuch\tHB", lines.get(0));
		// A replace in the ID column is refused and returns false.
		assertFalse(pane.searcher.replaceInFiles("ID", "D", false, true, "X", null));

		// "lager" matches "Lager" in c.eyt, so the match here ignores case.
		assertTrue(pane.searcher.store.replace("Depot", false, true, "lager"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "PROZESSE/c.eyt").toPath()), "UTF-8").contains("Einkauf Depot"));
		// The cached id lists are cleared so later tests read the lists again from file.
		IdProperty_Mgr.Instance().clearCache();
	}

	@Test
	public void aListSavedWithTheProjectsSeparatorReadsBackItsColumns() throws Exception
	{
		File dir = SearchProject.create(tmp.getRoot());
		// The project properties now set ";" as the entry separator, and the ini is written in
		// that form.
		Files.write(new File(dir, "cfg/project.properties").toPath(), "IDPROPERTY.ENTRY.SEP=;\n".getBytes("UTF-8"));
		Files.write(new File(dir, "cfg/GRAPH.DOKUMENT.ini").toPath(), "D1;docs/none.pdf;Handbuch;HB\n".getBytes("UTF-8"));
		SelroTiaProps.Instance().initProjectProps();
		ProjectChangeMgr.Instance().notifyProjectChanged();
		IdProperty_Mgr ids = IdProperty_Mgr.Instance();
		try
		{
			assertTrue(ids.saveIdList("GRAPH.DOKUMENT", "GRAPH.DOKUMENT.ini"));
			// Clearing the cache forces the next lookup to read the saved file back.
			ids.clearCache();
			assertEquals("Handbuch", ids.getMapForName("GRAPH.DOKUMENT").get("D1").get("TXT"));
		}
		finally
		{
			// Deleting the properties and reading them again restores the default separator for
			// the tests that follow.
			new File(dir, "cfg/project.properties").delete();
			SelroTiaProps.Instance().initProjectProps();
			ProjectChangeMgr.Instance().notifyProjectChanged();
		}
	}
}
