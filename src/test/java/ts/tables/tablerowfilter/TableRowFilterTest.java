/*
 * Checks the table row filter on a four-row fruit table. Conditions are built through the editor
 * panel and joined with AND or OR, and text matching uses a wildcard and a case setting. Further
 * tests cover number compares that are invalid or hit text cells, chain validity, a round trip
 * through the config string, and the filter bar, which hides rows on the Swing event thread and
 * keeps the same rows shown after the model reorders.
 */
package ts.tables.tablerowfilter;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableRowFilterTest
{
	/**
	 * Rows 0 and 2 both start with Apfel, and rows 1 and 2 have a Menge above 10, so the
	 * conditions in the tests pick different row sets.
	 */
	private final DefaultTableModel model = new DefaultTableModel(
			new Object[][] { { "Apfel", 5 }, { "Birne", 12 }, { "Apfelsine", 20 }, { "Kiwi", 3 } },
			new Object[] { "Name", "Menge" });
	private final JTable table = new JTable(model);

	/** The filter editor joins its active rows: Name = Apfel* and/or Menge > 10. */
	private int[] editorRows(boolean and)
	{
		FilterEditorPanel editor = new FilterEditorPanel();
		editor.setFilterFactory(new TableRowFilterPanel());
		Vector<String> columns = new Vector<String>();
		columns.add("*");
		columns.add("Name");
		columns.add("Menge");
		editor.buildPanels(columns);
		for (int i = 0; i < 2; i++)
		{
			editor.activeBoxes.get(i).setSelected(true);
			// Index 0 of each column box is the "*" entry, so i + 1 puts Name on the first
			// condition and Menge on the second.
			editor.columnBoxes.get(i).setSelectedIndex(i + 1);
		}
		editor.valueFields.get(0).setText("Apfel*");
		editor.typeBoxes.get(1).setSelectedItem(FilterType.NUM);
		editor.modeBoxes.get(1).setSelectedItem(CompareOperator.GTR);
		editor.valueFields.get(1).setText("10");
		// Selected gives AND: alone the conditions pass {0, 2} and {1, 2}, so AND leaves {2} and
		// OR gives {0, 1, 2}.
		editor.andOrBoxes.get(0).setSelected(and);
		return editor.buildFilter(false).filterRows(model, table, null);
	}

	@Test
	public void editorJoinsTwoConditionsWithAndOr()
	{
		assertArrayEquals(new int[] { 2 }, editorRows(true));
		assertArrayEquals(new int[] { 0, 1, 2 }, editorRows(false));
	}

	@Test
	public void textFilterFollowsItsCaseSetting()
	{
		TableRowFilter filter = new TableRowFilter(FilterType.TXT, "apfel*", 0, false, false, CompareOperator.EQU, Connector.AND, "");
		// Without case sensitivity apfel* matches Apfel and Apfelsine; with it, neither matches,
		// as both begin with a capital.
		assertArrayEquals(new int[] { 0, 2 }, filter.filterRows(model, table, null));
		filter.setCaseSensitive(true);
		assertEquals(0, filter.filterRows(model, table, null).length);
	}

	@Test
	public void numberCompareOnTextCellMatchesNothing()
	{
		TableRowFilter filter = new TableRowFilter(FilterType.NUM, "1", 0, false, false, CompareOperator.GEQ, Connector.AND, "");
		assertTrue(filter.isValid());
		// Column 0 holds only names, so no cell compares as a number, yet the filter itself stays
		// valid.
		assertEquals(0, filter.filterRows(model, table, null).length);
		TableRowFilter invalid = new TableRowFilter(FilterType.NUM, "viele", 1, false, false, CompareOperator.EQU, Connector.AND, "");
		// viele is not a number, so the filter is invalid and passes no row.
		assertFalse(invalid.isValid());
		assertEquals(0, invalid.filterRows(model, table, null).length);
	}

	@Test
	public void chainWithAnInvalidFirstNumberIsInvalid()
	{
		TableRowFilter chain = new TableRowFilter(FilterType.NUM, "viele", 1, false, false, CompareOperator.EQU, Connector.AND, "");
		chain.addFilter(new TableRowFilter(FilterType.TXT, "Kiwi", 0, false, false, CompareOperator.EQU, Connector.OR, ""));
		// The invalid first link makes the whole chain invalid, even though the appended text link
		// is fine.
		assertFalse(chain.isValid());
	}

	@Test
	public void savedConfigurationReadsBack()
	{
		TableRowFilter saved = new TableRowFilter(FilterType.TXT, "Kiwi", 0, false, true, CompareOperator.EQU, Connector.OR, "");
		saved.setLabel("Mein Filter");
		saved.addFilter(new TableRowFilter(FilterType.NUM, "12", 1, false, false, CompareOperator.LEQ, Connector.AND, ""));
		// Blank filter with column -1 and no operators, to be filled entirely from the saved
		// string.
		TableRowFilter loaded = new TableRowFilter(FilterType.TXT, "", -1, false, false, null, null, "");
		assertTrue(loaded.fromConfigString(saved.toConfigString(null), null));
		assertEquals(saved.toDebugString(), loaded.toDebugString());
		// The loaded chain passes all four rows, and the first link's connector comes back as OR.
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, loaded.filterRows(model, table, null));
		assertEquals(Connector.OR, loaded.getLogicalOp());
	}

	@Test
	public void filterBarHidesRowsAndStarShowsAll() throws Exception
	{
		TableRowFilterPanel bar = new TableRowFilterPanel();
		bar.buildPanel(TableRowFilterPanel.getColumnHeaders(table));
		bar.setTable(table);
		bar.setTableModel(model);
		assertEquals("Apfel Apfelsine ", runFilter(bar, "Apfel*"));
		// the model reorders its rows, as the table controller's sort does: the same rows stay shown
		SwingUtilities.invokeAndWait(() -> {
			// Moves row 0 to the end, giving Birne, Apfelsine, Kiwi, Apfel.
			model.moveRow(0, 0, 3);
			model.fireTableDataChanged();
		});
		assertEquals("Apfelsine Apfel ", shownRows());
		bar.setInverted(true);
		assertEquals("Birne Kiwi ", runFilter(bar, "Apfel*"));
		bar.setInverted(false);
		// A lone star matches every row, so all four show in the new model order.
		assertEquals("Birne Apfelsine Kiwi Apfel ", runFilter(bar, "*"));
	}

	private String runFilter(TableRowFilterPanel bar, String pattern) throws Exception
	{
		// Swing components are touched only on the event thread; a failing assert inside comes
		// back as an exception from invokeAndWait, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			// typed into the pattern box and entered: a new pattern goes to the front of the history
			JTextField editor = (JTextField) bar.getFilterCombo().getEditor().getEditorComponent();
			editor.setText(pattern);
			editor.postActionEvent();
			assertEquals(pattern, bar.getFilterCombo().getItemAt(bar.getFilterCombo().getSelectedIndex()));
			bar.runFilter();
		});
		// Waits, checking every 20 ms, until the bar has no active task, so the rows are read only
		// after filtering ends.
		while (bar.getActiveTask() != null)
			Thread.sleep(20);
		return shownRows();
	}

	private String shownRows() throws Exception
	{
		StringBuilder names = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++)
				names.append(table.getValueAt(row, 0)).append(' ');
		});
		// Each name is followed by one space, so the expected strings end with a space.
		return names.toString();
	}
}
