package ts.tables.sshtable;

import core.util.ExceptionUtil;

/**
 * A history of operations on a table.
 * <p>
 * The history is a chain of nodes linked both ways, so undo/redo actions can move the current
 * node to the previous/next state in the history.
 */
public class UndoHistory {
	/**
	 * NO_CHANGE nodes hold a HistoryEntry snapshot. REMOVE_ROW and REMOVE_COL nodes hold a
	 * HistoryEntry of the removed cells. INSERT_ROW and INSERT_COL nodes hold only the CellRange.
	 */
	public static final int NO_CHANGE = 0;
	public static final int INSERT_ROW = 1;
	public static final int INSERT_COL = 2;
	public static final int REMOVE_ROW = 3;
	public static final int REMOVE_COL = 4;

	/**
	 * trim acts only once size exceeds maxSize + slack (430 + 30 = 460), so it does not cut on
	 * every record.
	 */
	private int maxSize = 430;

	private int slack = 30;

	HistoryNode current;

	private boolean debug = false;

	private boolean autoMerge = true;

	/** The model of the table this history belongs to, for storeEdit and fireChanged. */
	ExtendedTableModel model;

	/** Snapshot of the cell being edited, which storeEdit records. */
	HistoryEntry pending;

	public UndoHistory() {
		// The root node has null state and no predecessor, so canUndo stays false until something
		// is pushed.
		current = new HistoryNode(this, null); // empty node has no predecessors or sucessors
	}

	/**
	 * Records a snapshot of the given range.
	 */
	public void record(ExtendedTableModel m, CellRange r) {
		if (m == null || r == null) {
			return;
		}

		HistoryEntry entry = new HistoryEntry(m, r, false);
		push(m, entry);
	}

	private void push(ExtendedTableModel m, HistoryEntry entry) {
		if (m != null && entry != null && current != null) {
			HistoryNode node = new HistoryNode(this, entry);
			// Pointing current's next at the new node leaves any previously undone nodes
			// unreachable, so recording after an undo drops the redo chain.
			current.setNext(node);
			node.setPrevious(current); // for quick navigation

			current = node;

			// set dirty flag
			m.setDirty(true);

			refresh(m);
			trim();
		}
	}

	/**
	 * Records a snapshot of the given range, as record does.
	 */
	public void push(ExtendedTableModel m, CellRange r) {
		record(m, r);
	}

	/**
	 * Records the cell edit that the table started, once its value is set.
	 */
	public void storeEdit() {
		HistoryEntry entry = pending;
		pending = null;
		push(model, entry);
	}

	public int getSize() {
		return getRowCount();
	}

	/** Makes the last n steps one step for undo and redo. */
	public void mergeLast(int n) {
		setLimit(n);
	}

	/** Shows the table's model anew. */
	public void fireChanged() {
		refresh(model);
	}

	/**
	 * Records a change of the given type on the given range.
	 */
	public void recordChange(ExtendedTableModel m, CellRange r, int code) {
		if (m != null && r != null && current != null) {
			HistoryNode node = null;
			// A plain content change is just a snapshot, handled by record.
			if (code == NO_CHANGE) {
				record(m, r);
				return;
			}
			// Removals snapshot the cells first so undo can reinsert them and restore their
			// content. Insertions keep only the range, because undoing them is a removal.
			if (code == REMOVE_ROW || code == REMOVE_COL) {
				HistoryEntry entry = new HistoryEntry(m, r, false);
				node = new HistoryNode(this, entry);
			}
			else {
				node = new HistoryNode(this, r);
			}
			node.setCode(code);
			current.setNext(node);
			node.setPrevious(current);
			current = node;

			// set dirty flag
			m.setDirty(true);

			refresh(m);
		}
	}

	public void undo(ExtendedTableModel m) {
		if (m == null || current == null || !canUndo()) {
			System.out.println("----History.undo_not_undoable.");
		}
		else {
			// Code and level are read now because current moves to its predecessor below.
			int code = current.getCode(); // get code before it’s lost whilst moving back up the chain
			int level = current.getLevel();
			CellRange range = null;

			// save the original state of the range & revert the range to the original state of the data
			if (code == NO_CHANGE) {
				HistoryEntry entry = (HistoryEntry) current.getState();
				range = (entry != null) ? entry.getRange() : null;

				// The present content is stored in the node before the old snapshot is restored.
				// This lets redo swap the two back.
				HistoryEntry entry2 = new HistoryEntry(m, range, false);
				current.setState(entry2);

				if (range == null) {
					System.err.println("ERR_80745644083c_range_==_null");
					if (debug) {
						ExceptionUtil.simulateException();
					}
				}
				else if (entry != null) {
					entry.restore(m, range.getOrigin());
				}
			}
			else if (code == REMOVE_ROW || code == REMOVE_COL) {
				HistoryEntry entry = (HistoryEntry) current.getState();
				range = (entry != null) ? entry.getRange() : null;

				if (code == REMOVE_ROW) {
					// Rows or columns are reinserted before restore so the snapshot has cells to
					// write into.
					m.insertRows(range);
				}
				else {
					m.insertCols(range);
				}

				if (range == null) {
					System.err.println("ERR_80745644083a_range_==_null");
					if (debug) {
						ExceptionUtil.simulateException();
					}
				}
				else if (entry != null) {
					entry.restore(m, range.getOrigin());
				}
			}
			else {
				range = (CellRange) current.getState();
				if (code == INSERT_ROW) {
					m.removeRows(range); // undo is now a remove
				}
				else {
					m.removeCols(range); // undo is now a remove
				}
			}

			// move current back up the chain
			current = current.getPrevious();

			// update gui
			CellTable table = m.getTable();
			if (table != null) {
				table.showRange(range, false);
			}

			// set dirty flag
			m.setDirty(true);

			refresh(m);

			// Merged groups chain downward. After setLimit(3) gives levels 1,2,3, one undo from
			// level 3 undoes levels 3, 2 and 1, stopping at level 1.
			if (autoMerge && level > 1) {
				undo(m);
			}
		}
	}

	public void redo(ExtendedTableModel m) {
		if (m == null || current == null) {
			return;
		}
		if (canRedo()) { // move to the next node
			// Redo first steps forward, then re-applies that node's change.
			current = current.getNext();
		}
		else {
			return;
		}
		if (current == null) {
			return;
		}
		else {
			int code = current.getCode();
			int level = current.getLevel();
			CellRange range = null;

			// save the original state of the range and work out the undo code
			if (code == NO_CHANGE) {
				HistoryEntry entry = (HistoryEntry) current.getState();
				range = (entry != null) ? entry.getRange() : null;

				// Swaps the snapshot exactly as undo does, so undo and redo can alternate on the
				// same node.
				HistoryEntry entry2 = new HistoryEntry(m, range, false);
				current.setState(entry2);

				if (range == null) {
					System.err.println("ERR_80745644083b_range_==_null");
					if (debug) {
						ExceptionUtil.simulateException();
					}
				}
				else if (entry != null) {
					entry.restore(m, range.getOrigin());
				}

				CellTable table = m.getTable();
				if (table != null) {
					table.showRange(range, false);
				}
			}
			else if (code == REMOVE_ROW || code == REMOVE_COL) {
				HistoryEntry entry = (HistoryEntry) current.getState();
				range = (entry != null) ? entry.getRange() : null;

				if (code == REMOVE_ROW) {
					m.removeRows(range);
				}
				else {
					m.removeCols(range);
				}
			}
			else {
				range = (CellRange) current.getState();

				if (code == INSERT_ROW) {
					m.insertRows(range);
				}
				else {
					m.insertCols(range);
				}
			}

			// set dirty flag
			m.setDirty(true);

			refresh(m);

			// Continues only while the next node's level is exactly one higher, so levels 1,2,3
			// are redone together. Level 0 nodes never chain.
			if (autoMerge && level > 0) {
				HistoryNode next = current.getNext();
				if (next != null) {
					int i = level + 1;
					int j = next.getLevel();
					if (i == j) {
						redo(m);
					}
				}
			}
		}
	}

	private void refresh(ExtendedTableModel m) {
		if (m == null) {
			return;
		}

		CellTable table = m.getTable();
		if (table != null) {
			table.refreshView();
		}
	}

	/**
	 * Cuts off the oldest part of the history once it grows beyond the maximum size plus slack.
	 */
	public void trim() {
		int count = 0;
		int removed = 0;

		if (current == null) {
			return;
		}

		int size = current.size();
		if (size <= (maxSize + slack)) {
			return;
		}

		HistoryNode last = current;
		HistoryNode first = last;
		// Walks back to the oldest node; last ends on it.
		while (first != null) {
			last = first;
			first = first.getPrevious();
		}

		// Nothing is cut when current is itself the oldest node.
		if (last != null && last != current) {
			HistoryNode del = last;
			int pos = size;
			first = last.getNext();
			while (first != null) {
				pos--;
				del = first;
				int types = first.getLevel();
				// pos counts down from size per node, so the cut lands on the first node where
				// fewer than maxSize nodes remain.
				if (pos >= maxSize) {
					first = first.getNext();
					continue;
				}
				// Inside a merged group, the cut moves forward while levels do not drop, so a
				// group is never split.
				if (types > 0) { // trim up to other levels, keeps the levels clean
					int other = types;
					del = first;
					first = del.getNext();
					while (first != null) {
						other = first.getLevel();
						if (other < types) {
							break;
						}
						types = other;
						del = first;
						first = del.getNext();
					}
				}
				break;
			}

			// orphan
			if (del != null) {
				// Detaching the predecessor makes every older node unreachable, and undo stops at
				// del.
				del.setPrevious(null);
				System.out.println("Max_History_Size_exceeded_History_adjusted_max=" + maxSize);
			}
		}
	}

	String typeName(int type) {
		String name = "?";
		switch (type) {
			case NO_CHANGE:
				name = "Un_CHG";
				break;
			case INSERT_ROW:
				name = "InsROW";
				break;
			case INSERT_COL:
				name = "InsCOL";
				break;
			case REMOVE_ROW:
				name = "RemROW";
				break;
			case REMOVE_COL:
				name = "RemCOL";
				break;
			default:
				break;
		}
		return name;
	}

	public void clear() {
		System.out.println("---History.clear_size=" + size());
		current = new HistoryNode(this, null);
	}

	public int size() {
		int size = 0;
		if (current != null) {
			size = current.size();
		}
		return size;
	}

	public int getRowCount() {
		int size = 0;
		if (current != null) {
			size = current.getRowCount();
		}
		return size;
	}

	public int getColCount() {
		int size = 0;
		if (current != null) {
			size = current.getColCount();
		}
		return size;
	}

	public String describeCurrent() {
		String s = "";
		if (current != null) {
			s = current.describe();
		}
		return s;
	}

	public boolean canUndo() {
		boolean done = false;
		if (current != null) {
			done = (current.getPrevious() != null);
		}
		return done;
	}

	public boolean canRedo() {
		boolean done = false;
		if (current != null) {
			done = (current.getNext() != null);
		}
		return done;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setDebug(boolean breakOnError) {
		this.debug = breakOnError;
	}

	/**
	 * Assigns descending levels to the current node and its predecessors so they are undone/redone together.
	 */
	public void setLimit(int limit) {
		// limit must exceed 1. With setLimit(3), current gets level 3, its predecessor 2, and the
		// one before that 1.
		if (limit > 1 && current != null) {
			current.setLevel(limit);
			limit--;

			if (limit > 0) {
				HistoryNode next = current.getPrevious();
				while (next != null && limit > 0) {
					next.setLevel(limit);

					next = next.getPrevious();
					limit--;
				}
			}
		}
	}
}
