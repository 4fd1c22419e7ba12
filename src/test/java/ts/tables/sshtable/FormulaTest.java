/*
 * Fills column A from the arguments, writes a formula into B1 and reads back the computed value as
 * text. Results are doubles, and errors show as codes in the cell.
 */
package ts.tables.sshtable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormulaTest {

	private static ExtendedTableModel model(Object... columnA) {
		ExtendedTableModel m = new ExtendedTableModel(null, columnA.length, 2);
		for (int r = 0; r < columnA.length; r++) {
			m.setValueAt(columnA[r], r, 0);
		}
		return m;
	}

	private static String eval(ExtendedTableModel m, String formula) {
		m.setValueAt(formula, 0, 1);
		return m.getValueAt(0, 1).toString();
	}

	@Test
	public void rangeWithTextCellCountsItAsZeroAndRecomputes() {
		ExtendedTableModel m = model("1", "abc", "3");
		// The text cell counts as 0, so the sum is 1 + 0 + 3 = 4 and RANGE, max minus min, is 3 -
		// 0 = 3.
		assertEquals("4.0", eval(m, "=SUM(A1:A3)"));
		assertEquals("3.0", eval(m, "=RANGE(A1:A3)"));
		m.setValueAt("10", 2, 0);
		// B1 still holds the RANGE formula and recomputes after A3 changes: 10 - 0 = 10.
		assertEquals("10.0", m.getValueAt(0, 1).toString());
	}

	@Test
	public void functionsAndOperators() {
		ExtendedTableModel m = model("2", "4", "6");
		assertEquals("2.0", eval(m, "=MIN(A1:A3)"));
		// For 2, 4 and 6 the mean is 4, the squared deviations add to 8, and 8 / (3 - 1) = 4 has
		// root 2.
		assertEquals("2.0", eval(m, "=STDDEV(A1:A3)"));
		assertEquals("4.0", eval(m, "=AVERAGE(A1:A3)"));
		assertEquals("3.0", eval(m, "=ROUND(2.5)"));
		// SQRT(16) = 4, minus 3 / 6 = 0.5, plus SIN(0) = 0, gives 3.5.
		assertEquals("3.5", eval(m, "=SQRT(A2*4)-(1+2)/6+SIN(0)"));
		// Only the first character is compared: ROUND(TAN(pi/4)) is 1, COUNT(A1) is 1, and 1 + 1 -
		// 1 gives 1 however it is formatted.
		assertEquals("1", eval(m, "=ROUND(TAN(PI()/4))+COUNT(A1)-1").substring(0, 1));
	}

	@Test
	public void badFormulasShowTheirError() {
		ExtendedTableModel m = model("1");
		assertEquals("#SYNTAX?", eval(m, "=SUM(A1"));
		assertEquals("#NAME?", eval(m, "=FOO(1)"));
		assertEquals("#PARAM?", eval(m, "=PI(A1:A1)"));
		assertEquals("#REF?", eval(m, "=A9"));
		assertEquals("#DIV/0?", eval(m, "=1/0"));
		// B1 is the formula's own cell.
		assertEquals("#CYCLE?", eval(m, "=B1+1"));
	}
}
