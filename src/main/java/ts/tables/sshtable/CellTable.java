package ts.tables.sshtable;

import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

import ts.tables.attribtable.BasicTableAttributes;

/**
 * A spreadsheet-like table on an ExtendedTableModel: cells hold values or formulas ("=SUM(A1:A3)"),
 * columns are named A, B, ... and rows counted from 1 in references. Every edit is recorded in
 * the undo history. The keys of SshEditOp (undo, redo, cut, copy, paste, clear, search) and of
 * TableEditOperations (insert and remove rows and columns) are bound to their operations.
 */
public class CellTable extends JTable {

	private static final long serialVersionUID = 1L;

	private static final String[] OPS = { "EditOp.Undo", "EditOp.Redo", "EditOp.Cut", "EditOp.Copy",
			"EditOp.Paste", "EditOp.Clear", "EditOp.Search", "EditOp.SearchNext", "EditOp.SearchPrevious",
			"TableOp.InsertRows", "TableOp.RemoveRows", "TableOp.InsertColumns", "TableOp.RemoveColumns" };

	private final UndoHistory undoHistory = new UndoHistory();

	private final SshEditOp editOp = new SshEditOp();

	private final TableEditOperations tableOp = new TableEditOperations();

	private boolean modifiable = true;

	private boolean adjusting;

	public CellTable(int rows, int cols) {
		setModel(new ExtendedTableModel(this, rows, cols));
		undoHistory.model = getExtendedModel();
		setDefaultEditor(Object.class, new CellTextEditor(new JTextField()));
		TableStyler.getInstance().applyDefaultProperties(this);
		for (int i = 0; i < OPS.length; i++) {
			final String id = OPS[i];
			KeyStroke ks = id.startsWith("EditOp.") ? editOp.keyStrokeFor(id) : tableOp.getKeyStroke(id);
			getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, id);
			getActionMap().put(id, new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					runOp(id);
				}
			});
		}
	}

	/** Runs the operation with the given ID (one of OPS) on the selected cells. */
	void runOp(String id) {
		commitEditing();
		ExtendedTableModel m = getExtendedModel();
		switch (id) {
			case "EditOp.Undo": undoHistory.undo(m); break;
			case "EditOp.Redo": undoHistory.redo(m); break;
			case "EditOp.Cut": editOp.copyCells(this, null, true, false, false); break;
			case "EditOp.Copy": editOp.copyCells(this, null, false, false, false); break;
			case "EditOp.Paste": editOp.pasteText(this, null, -1, -1, false); break;
			case "EditOp.Clear": editOp.clearCells(this, null, false); break;
			case "EditOp.Search": editOp.search(this, true, true); break;
			case "EditOp.SearchNext": editOp.search(this, false, true); break;
			case "EditOp.SearchPrevious": editOp.search(this, false, false); break;
			case "TableOp.InsertRows": tableOp.insertEmptyCells(this, -1, -1, true, true); break;
			case "TableOp.RemoveRows": tableOp.removeCellRange(this, null, true, false); break;
			case "TableOp.InsertColumns": tableOp.insertEmptyCells(this, -1, -1, true, false); break;
			default: tableOp.removeCellRange(this, null, false, false); break;
		}
	}

	public ExtendedTableModel getExtendedModel() {
		return getModel() instanceof ExtendedTableModel ? (ExtendedTableModel) getModel() : null;
	}

	public UndoHistory getUndoHistory() {
		return undoHistory;
	}

	/** The cell attributes, kept in the client property "TABLEATTRIBUTES" as by other tables. */
	public BasicTableAttributes getTableAttributes() {
		return (BasicTableAttributes) getClientProperty("TABLEATTRIBUTES");
	}

	public BasicTableAttributes getAttributes() {
		return getTableAttributes();
	}

	public boolean isModifiable() {
		return modifiable;
	}

	public void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}

	/** True while a caller changes many cells at once (see tableChanged). */
	public boolean isAdjusting() {
		return adjusting;
	}

	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		BasicTableAttributes ta = getTableAttributes();
		return modifiable && (ta == null || ta.isCellModifiable(row, column));
	}

	/** Starts editing, keeping the cell's content for undo. */
	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		boolean ok = super.editCellAt(row, column, e);
		if (ok) {
			undoHistory.pending = new HistoryEntry(getExtendedModel(), new CellRange(row, row, column, column), false);
		}
		return ok;
	}

	/** Sets the typed value; a changed cell is recorded for undo. */
	@Override
	public void editingStopped(ChangeEvent e) {
		CellRange cell = new CellRange(editingRow, editingRow, editingColumn, editingColumn);
		String before = getExtendedModel().getText(cell);
		super.editingStopped(e);
		if (before.equals(getExtendedModel().getText(cell))) {
			undoHistory.pending = null;
		}
		undoHistory.storeEdit();
	}

	@Override
	public void editingCanceled(ChangeEvent e) {
		super.editingCanceled(e);
		undoHistory.pending = null;
	}

	/** Ends a running edit, keeping the typed value. */
	public void commitEditing() {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
	}

	/**
	 * A change can move formula values anywhere, so the whole table is repainted; while
	 * adjusting, the caller does so with refreshView at the end.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (!adjusting) {
			repaint();
		}
	}

	public void refreshView() {
		revalidate();
		repaint();
	}

	/** Selects the range (a CellRange; null clears the selection), with scroll showing it. */
	public void setCellRange(Object range, boolean scroll) {
		if (range instanceof CellRange) {
			CellRange r = (CellRange) range;
			setRowSelectionInterval(r.getFirstRow(), r.getLastRow());
			setColumnSelectionInterval(r.getFirstColumn(), r.getLastColumn());
			if (scroll) {
				showRange(r, false);
			}
		}
		else {
			clearSelection();
		}
	}

	/** Scrolls the range's top left cell into view; with select, selects the range too. */
	public void showRange(CellRange range, boolean select) {
		if (range == null || getRowCount() < 1 || getColumnCount() < 1) {
			return;
		}
		int r = Math.max(0, Math.min(range.getFirstRow(), getRowCount() - 1));
		int c = Math.max(0, Math.min(range.getFirstColumn(), getColumnCount() - 1));
		scrollRectToVisible(getCellRect(r, c, true));
		if (select) {
			setCellRange(range, false);
		}
	}

	/** Ends a running edit before a search. */
	public void prepareSearch() {
		commitEditing();
	}

	/** A new search text: the table shows the cells anew. */
	public void searchTextChanged() {
		repaint();
	}

	/**
	 * The next cell from start (included, wrapping around) whose shown text contains the text,
	 * or null.
	 */
	public CellPoint findCell(CellPoint start, String text, boolean forward, boolean matchCase, boolean wholeWord) {
		int cols = getColumnCount();
		int n = getRowCount() * cols;
		String quoted = Pattern.quote(text);
		Pattern p = Pattern.compile(wholeWord ? "\\b" + quoted + "\\b" : quoted,
				matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		int idx = start.getRow() * cols + start.getCol();
		for (int i = 0; i < n; i++) {
			int k = Math.floorMod(forward ? idx + i : idx - i, n);
			Object v = getValueAt(k / cols, k % cols);
			if (v != null && p.matcher(v.toString()).find()) {
				return new CellPoint(k / cols, k % cols);
			}
		}
		return null;
	}
}
