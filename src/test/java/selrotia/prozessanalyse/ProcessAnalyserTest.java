/*
 * Opens the analyser window over a SearchProject sample and checks its five tabs and the types of
 * panes 1 to 4. It then checks the shared runner: while it is marked busy, Apply on a pane starts
 * nothing, and once it is free the same Apply fills the table. All Swing access goes through
 * invokeAndWait, and row counts are polled because analyses finish on another thread.
 */
package selrotia.prozessanalyse;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SearchProject;
import selrotia.searchresources.CategoryAnalyzePane;
import selrotia.searchresources.LostFileAnalyzePane;
import selrotia.searchresources.LostIdAnalyzePane;
import selrotia.searchresources.SearchProcessPanel;

public class ProcessAnalyserTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void windowHostsThePanesAndRunsOneAnalysisAtATime() throws Exception
	{
		SearchProject.create(tmp.getRoot());
		ProcessAnalyser analyser = new ProcessAnalyser();
		// The window is built and shown on the event thread.
		SwingUtilities.invokeAndWait(() -> analyser.showWindow(null));
		assertTrue(analyser.frame.isShowing());
		assertEquals(5, analyser.tabs.getTabCount());
		assertTrue(analyser.tabs.getComponentAt(1) instanceof SearchProcessPanel);
		assertTrue(analyser.tabs.getComponentAt(2) instanceof CategoryAnalyzePane);
		assertTrue(analyser.tabs.getComponentAt(3) instanceof LostFileAnalyzePane);
		assertTrue(analyser.tabs.getComponentAt(4) instanceof LostIdAnalyzePane);
		// Tab 0 shows its 4 rows with no Apply.
		assertEquals(4, rows(analyser, 0, 4));

		// while one pane's analysis runs, another pane's Apply starts nothing
		analyser.getRunner().setBusy(true);
		apply(analyser, 1);
		// The pause gives an analysis that had wrongly started time to add rows, so the zero count
		// that follows means that nothing ran.
		Thread.sleep(500);
		assertEquals(0, rows(analyser, 1, 0));
		analyser.getRunner().setBusy(false);
		apply(analyser, 1);
		assertEquals(3, rows(analyser, 1, 3));
		SwingUtilities.invokeAndWait(() -> analyser.frame.dispose());
	}

	private static void apply(ProcessAnalyser analyser, int tab) throws Exception
	{
		ActionListener pane = (ActionListener)analyser.tabs.getComponentAt(tab);
		// The pane is sent the APPLY command on the event thread, as a button click would send it.
		SwingUtilities.invokeAndWait(() -> pane.actionPerformed(new ActionEvent(pane, 0, "APPLY")));
	}

	/** The row count of the tab's table once it is the expected one, or after 5 seconds. */
	private static int rows(ProcessAnalyser analyser, int tab, int expected) throws Exception
	{
		// Tabs without a table would give null here and fail at the first read.
		JTable table = findTable((Container)analyser.tabs.getComponentAt(tab));
		int[] count = {-1};
		// Reads at most 100 times, 50 ms apart after the first read, which is about 5 seconds in
		// all. It stops as soon as the count equals expected, so an expected 0 returns at once
		// when the table is empty. The start value -1 forces at least one read.
		for (int i = 0; i < 100 && count[0] != expected; i++)
		{
			Thread.sleep(i > 0 ? 50 : 0);
			// The count is read on the event thread; the one-element array lets the lambda hand it
			// back.
			SwingUtilities.invokeAndWait(() -> count[0] = table.getRowCount());
		}
		return count[0];
	}

	private static JTable findTable(Container c)
	{
		for (Component k : c.getComponents())
		{
			// Searches depth first in component order and returns the first JTable found in any
			// nested container; the result is null if there is none.
			JTable t = k instanceof JTable ? (JTable)k : k instanceof Container ? findTable((Container)k) : null;
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}
}
