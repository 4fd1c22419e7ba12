/*
 * Edits a 3 by 2 cell table filled with a/b, c/d and e/f and checks the whole model as text before
 * and after undo and redo. The edits are paste, a typed formula, cut, clear all, and inserting and
 * removing rows and columns. A last test sets colours from style properties.
 */
package ts.tables.sshtable;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JTextField;

import org.junit.Test;

import core.util.TsProperties;

public class CellTableTest {

	private static CellTable table() {
		CellTable t = new CellTable(3, 2);
		// CellRange takes first row, last row, first column and last column, as text() below
		// shows.
		t.getExtendedModel().pasteText("a\tb\nc\td\ne\tf", 0, 0, new CellRange(0, 2, 0, 1), false);
		return t;
	}

	private static String text(CellTable t) {
		ExtendedTableModel m = t.getExtendedModel();
		return m.getText(new CellRange(0, m.getRowCount() - 1, 0, m.getColumnCount() - 1));
	}

	@Test
	public void undoAndRedoPaste() {
		CellTable t = table();
		// Pasted at row 1: "x\t=1+1" replaces c/d, and "y" replaces e and clears f; text() gives
		// the formula as typed.
		new SshEditOp().pasteText(t, "x\t=1+1\ny", 1, 0, false);
		assertEquals("a\tb\nx\t=1+1\ny\t", text(t));
		t.getUndoHistory().undo(t.getExtendedModel());
		assertEquals("a\tb\nc\td\ne\tf", text(t));
		t.getUndoHistory().redo(t.getExtendedModel());
		assertEquals("a\tb\nx\t=1+1\ny\t", text(t));
	}

	@Test
	public void typedEditAndCutAreUndone() {
		CellTable t = table();
		t.editCellAt(0, 1);
		((JTextField) t.getEditorComponent()).setText("=2*3");
		t.commitEditing();
		// The shown value is the computed 6.0, while the model text keeps "=2*3".
		assertEquals("6.0", t.getValueAt(0, 1).toString());
		t.setCellRange(new CellRange(1, 2, 0, 0), false);
		// Cutting rows 1 and 2 of column 0 puts c and e on the clipboard and empties them; two
		// undos take back the cut and the typed edit.
		new SshEditOp().copyCells(t, null, true, false, false);
		assertEquals("c\ne", new SshEditOp().getClipboardText());
		assertEquals("a\t=2*3\n\td\n\tf", text(t));
		t.getUndoHistory().undo(t.getExtendedModel());
		t.getUndoHistory().undo(t.getExtendedModel());
		assertEquals("a\tb\nc\td\ne\tf", text(t));
	}

	@Test
	public void clearAllEmptiesEveryCellNotOnlyTheSelected() {
		CellTable t = table();
		t.setCellRange(new CellRange(0, 0, 0, 0), false);
		new SshEditOp().clearCells(t, null, true);
		// Only cell (0,0) was selected, yet every cell is emptied.
		assertEquals("\t\n\t\n\t", text(t));
	}

	@Test
	public void insertAndRemoveRowsAndColumnsAreUndone() {
		CellTable t = table();
		TableEditOperations op = new TableEditOperations();
		// A blank row goes in before c/d; removing column 0 over all four rows then leaves b,
		// blank, d and f.
		op.insertEmptyCells(t, 1, 1, true, true);
		assertEquals("a\tb\n\t\nc\td\ne\tf", text(t));
		op.removeCellRange(t, new CellRange(0, 3, 0, 0), false, false);
		assertEquals("b\n\nd\nf", text(t));
		t.getUndoHistory().undo(t.getExtendedModel());
		t.getUndoHistory().undo(t.getExtendedModel());
		assertEquals("a\tb\nc\td\ne\tf", text(t));
	}

	@Test
	public void stylerColoursCells() {
		CellTable t = table();
		// Colours are read from "r,g,b" and "#rrggbb" strings.
		TableStyler.getInstance().applyProperties(t, TsProperties.of("TableBg", "255,255,200", "TableFg", "#0000C0"));
		assertEquals(new Color(255, 255, 200), t.getBackground());
		assertEquals(new Color(0, 0, 0xC0), t.getForeground());
	}
}
