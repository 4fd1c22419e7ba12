package ts.tables.sshtable;

/**
 * One step of an UndoHistory, linked to the steps before and after it. Its state is a
 * HistoryEntry, or the CellRange of inserted rows or columns; its code is the kind of change
 * (UndoHistory.NO_CHANGE, INSERT_ROW, ...) and its level groups steps undone together.
 */
public class HistoryNode {

	private final UndoHistory history;

	private Object state;

	private int code = UndoHistory.NO_CHANGE;

	private int level;

	private HistoryNode previous;

	private HistoryNode next;

	public HistoryNode(UndoHistory history, Object state) {
		this.history = history;
		this.state = state;
	}

	public Object getState() {
		return state;
	}

	public void setState(Object state) {
		this.state = state;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public HistoryNode getPrevious() {
		return previous;
	}

	public void setPrevious(HistoryNode previous) {
		this.previous = previous;
	}

	public HistoryNode getNext() {
		return next;
	}

	public void setNext(HistoryNode next) {
		this.next = next;
	}

	/** The steps up to this one that can be undone. */
	public int getRowCount() {
		int n = 0;
		for (HistoryNode p = previous; p != null; p = p.previous) {
			n++;
		}
		return n;
	}

	/** The steps after this one that can be redone. */
	public int getColCount() {
		int n = 0;
		for (HistoryNode p = next; p != null; p = p.next) {
			n++;
		}
		return n;
	}

	/** All steps of the chain. */
	public int size() {
		return getRowCount() + getColCount();
	}

	public String describe() {
		return history.typeName(code) + " level=" + level + " steps=" + getRowCount() + "/" + size() + " " + state;
	}
}
