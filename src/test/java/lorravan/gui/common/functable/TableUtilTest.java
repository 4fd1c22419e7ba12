/*
 * Builds FunctionTables from string rows with three columns: POS and ART as key columns, and PREIS
 * as a number in German format. It then checks TableUtil's column sums, group-aware selection,
 * pasting, the duplicate-key report, INI export and import, and property changes that undo in one
 * step. Each test builds its own tables from the helper and the shared ROWS.
 */
package lorravan.gui.common.functable;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.TsProperties;
import ts.tables.sshtable.CellRange;
import ts.tables.table0.DefaultTableAttributes;
import ts.util.inifile.TSIniFile;

public class TableUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Positions: key columns POS and ART, prices in German number format. */
	private static FunctionTable table(String[][] rows) {
		DefaultTableAttributes ta = new DefaultTableAttributes();
		// Column settings use the column number as prefix; with Locale de_DE and #,##0.00,
		// "1.234,50" reads as 1234.5.
		ta.load("Locale=de_DE\n1.ID=POS\n1.Key=T\n2.ID=ART\n2.Key=T\n3.ID=PREIS\n3.Type=NUM\n3.Format=#,##0.00\n");
		FunctionTable t = new FunctionTable(ta, rows.length);
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < rows[i].length; j++)
				t.getExtendedModel().setValueAt(rows[i][j], i, j);
		return t;
	}

	/**
	 * Rows 1 and 2 share the key (2, B), and the last price "x" is no number.
	 */
	private static final String[][] ROWS = { { "1", "A", "1.234,50" }, { "2", "B", "10,00" }, { "2", "B", "10,00" }, { "3", "C", "x" } };

	@Test
	public void sumOfNamedColumnReadsTheColumnFormatAndSkipsRepeatedKeys() {
		FunctionTable t = table(ROWS);
		// Without key columns every row counts: 1234.5 + 10 + 10 = 1254.5, and "x" adds nothing.
		assertEquals(1254.5, TableUtil.sumNamedColumn(t, "PREIS", null, 0), 1e-9);
		// With POS and ART as keys the second (2, B) row is skipped: 1234.5 + 10 = 1244.5.
		assertEquals(1244.5, TableUtil.sumNamedColumn(t, "PREIS", new String[] { "POS", "ART" }, 0), 1e-9);
		// rowValues returns the cell text as it was set, not a reformatted number.
		assertEquals("1.234,50", TableUtil.rowValues(t, 0)[2]);
	}

	@Test
	public void selectedRowIsCopiedWithItsGroupAndRowsArePastedInPlaceOfAnotherTablesRows() {
		// Row 1 has an empty POS, and selecting it with the flag true must give rows 0 to 1, so it
		// is taken together with the row above.
		FunctionTable t = table(new String[][] { { "1", "A", "1" }, { "", "A-1", "2" }, { "2", "B", "3" } });
		t.setRowSelectionInterval(1, 1);
		CellRange range = TableUtil.getSelectionRange(t, true);
		assertEquals(0, range.getFirstRow());
		assertEquals(1, range.getLastRow());
		FunctionTable t2 = table(ROWS);
		// Rows 0 and 2 of t replace the four rows of t2, leaving two rows, and the second of them
		// is t's row 2.
		TableUtil.pasteRows(t.getExtendedModel(), new int[] { 0, 2 }, t2);
		assertEquals(2, t2.getRowCount());
		assertArrayEquals(new String[] { "2", "B", "3" }, TableUtil.rowValues(t2, 1));
	}

	@Test
	public void duplicateKeyReportListsEachRowOfARepeatedKey() {
		// Only the two rows of the repeated key (2, B) are listed; each entry's first element is
		// the row index and its third is the passed "7".
		Vector report = TableUtil.buildDuplicateKeyReport(table(ROWS), "7");
		assertEquals(2, report.size());
		assertEquals(Integer.valueOf(1), ((Object[]) report.get(0))[0]);
		assertEquals(Integer.valueOf(2), ((Object[]) report.get(1))[0]);
		assertEquals("7", ((Object[]) report.get(1))[2]);
	}

	@Test
	public void iniExportInKeyModeLoadsBackIntoAnEmptyTable() throws Exception {
		// After the key-mode export is saved, the file must hold "4" for ROWNUMBER under "0003",
		// and importing it into an empty table must rebuild all four rows unchanged, including the
		// duplicate and the "x" price.
		TSIniFile out = TableUtil.toIniFile(table(ROWS), true, null, false);
		File f = new File(tmp.getRoot(), "table.ini");
		out.setFileName(f.getPath());
		assertTrue(out.save(true));
		TSIniFile in = new TSIniFile(f.getPath(), true);
		assertEquals("4", in.getString("ROWNUMBER", "0003", null));
		FunctionTable t = table(new String[0][]);
		TableUtil.loadFromIniFile(in, t, true, null);
		assertEquals(4, t.getRowCount());
		for (int i = 0; i < ROWS.length; i++)
			assertArrayEquals(ROWS[i], TableUtil.rowValues(t, i));
	}

	@Test
	public void appliedPropertiesAreUndoneInOneStep() {
		FunctionTable t = table(ROWS);
		TsProperties props = new TsProperties();
		props.setValue("ART", "Z");
		props.setValue("PREIS", "5,00");
		props.setValue("NOCOLUMN", "?");
		// The properties are applied to row 1; NOCOLUMN matches no column and must be ignored.
		TableUtil.applyProperties(t, null, props, 1);
		assertArrayEquals(new String[] { "2", "Z", "5,00" }, TableUtil.rowValues(t, 1));
		// A single undo must restore both changed cells, so the changes were recorded as one step.
		t.getUndoHistory().undo(t.getExtendedModel());
		assertArrayEquals(ROWS[1], TableUtil.rowValues(t, 1));
	}
}
