/*
 * Checks the sorting table controller, whose model rows are b/2, a/10 and c/null. Header clicks
 * sort a column up, then down. A sort map converts view rows to model rows and back. A toggle
 * sorter cycles through ascending, descending and unsorted. The copy_cell action and double clicks
 * are routed through the controller.
 */
package ts.tables.table0;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import core.util.ClipboardUtil;

public class TableController2Test {
	private static TableController2 createController() {
		TableController2 c = new TableController2(new String[] { "Name", "Wert" }, true);
		c.initialize();
		c.getTableModel().addRow(new Object[] { "b", 2 });
		c.getTableModel().addRow(new Object[] { "a", 10 });
		c.getTableModel().addRow(new Object[] { "c", null });
		return c;
	}

	private static Object[] column(JTable table, int col) {
		Object[] values = new Object[table.getRowCount()];
		for (int row = 0; row < values.length; row++) {
			values[row] = table.getValueAt(row, col);
		}
		return values;
	}

	@Test
	public void headerClicksSortAscendingThenDescending() {
		TableController2 c = createController();
		JTableHeader header = c.getTable().getTableHeader();
		// Judging by the sorted values, x 100 falls on the second column, "Wert".
		MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 100, 5, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : header.getMouseListeners()) {
			if (l instanceof HeaderMouseHandler) {
				l.mouseClicked(click);
				// Ascending puts null first; descending then orders the rows a/10, b/2, c/null,
				// which also sorts the names.
				assertArrayEquals(new Object[] { null, 2, 10 }, column(c.getTable(), 1));
				l.mouseClicked(click);
				assertArrayEquals(new Object[] { 10, 2, null }, column(c.getTable(), 1));
				assertArrayEquals(new Object[] { "a", "b", "c" }, column(c.getTable(), 0));
				return;
			}
		}
		fail("no HeaderMouseHandler");
	}

	@Test
	public void viewRowsMapToModelRowsThroughTheSortMap() {
		SortableTableModel m = new SortableTableModel();
		m.setColumnIdentifiers(new Object[] { "Name" });
		for (String s : new String[] { "x", "y", "z" }) {
			m.addRow(new Object[] { s });
		}
		m.setSorted(true);
		// The map lists model rows in view order: view 0 shows model 2, "z", and model 2 is found
		// at view 0.
		m.setSortMap(new int[] { 2, 0, 1 });
		assertEquals("z", m.getValueAt(0, 0));
		assertEquals(2, m.modelRowAt(0));
		assertEquals(0, m.viewIndexOf(2));
	}

	@Test
	public void anEmptyUnsortedModelGivesTheDefaultColumnClass() {
		SortableTableModel m = new SortableTableModel();
		m.setColumnIdentifiers(new Object[] { "Name" });
		assertEquals(Object.class, m.getColumnClass(0));
	}

	@Test
	public void sortingKeepsTheSelectionWithinTheRows() {
		TableController2 c = createController();
		JTable table = c.getTable();
		table.setRowSelectionInterval(2, 2);
		c.getTableModel().sortRows(new int[] { 0 }, new boolean[] { true });
		// Row 2 was selected before sorting; afterwards the selection must still point inside the
		// table.
		assertTrue(table.getSelectedRow() < table.getRowCount());
	}

	@Test
	public void toggleRowSorterCyclesAscendingDescendingOff() {
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "b" }, { "a" }, { "c" } }, new Object[] { "Name" }));
		ToggleRowSorter sorter = new ToggleRowSorter(table.getModel());
		table.setRowSorter(sorter);
		// Three toggles: ascending a, b, c (model 1, 0, 2), descending c, b, a (2, 0, 1), then the
		// model order.
		for (int[] order : new int[][] { { 1, 0, 2 }, { 2, 0, 1 }, { 0, 1, 2 } }) {
			sorter.toggleSortOrder(0);
			for (int row = 0; row < 3; row++) {
				assertEquals(order[row], table.convertRowIndexToModel(row));
			}
		}
	}

	@Test
	public void ctrlCCopiesTheShownTextAndDoubleClickReachesTheMenu() {
		TableController2 c = createController();
		c.getTable().changeSelection(1, 0, false, false);
		c.getTable().getActionMap().get("copy_cell").actionPerformed(null);
		// Unsorted, view row 1 is the second row added, "a".
		assertEquals("a", ClipboardUtil.Instance().getText(null));

		String[] command = new String[1];
		// A popup that also listens for actions; the controller sends the double-click command to
		// it.
		class Menu extends JPopupMenu implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				command[0] = e.getActionCommand();
			}
		}
		c.setPopupMenu(new Menu());
		// Click count 2 on a press inside the first cell.
		c.getTable().dispatchEvent(new MouseEvent(c.getTable(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		assertEquals(TableController2.DOUBLE_CLICK, command[0]);
	}

	@Test
	public void ctrlCAfterAColumnMoveCopiesTheSelectedCell() {
		TableController2 c = createController();
		c.getTable().moveColumn(1, 0);
		c.getTable().changeSelection(1, 0, false, false);
		c.getTable().getActionMap().get("copy_cell").actionPerformed(null);
		// After "Wert" moves to view column 0, view cell (1,0) shows 10, so the copy follows the
		// view column.
		assertEquals("10", ClipboardUtil.Instance().getText(null));
	}
}
