package ts.tables.sshtable;

/**
 * The content of one cell: a plain value, or a formula with its last computed value (or error
 * text). A cell may hold the cells of rows hidden under its row as children, one per hidden row.
 * The model replaces a cell's content on every write instead of changing it.
 */
public class CellContent {

	Object value;

	private final Formula formula;

	private CellContent[] children;

	public CellContent(Object value, Formula formula) {
		this.value = value;
		this.formula = formula;
	}

	/** A copy holding the same value, formula and children. */
	public static CellContent copy(CellContent content) {
		CellContent c = new CellContent(content.value, content.formula);
		c.children = content.children;
		return c;
	}

	public Object getValue() {
		return value;
	}

	public Formula getFormula() {
		return formula;
	}

	public boolean hasFormula() {
		return formula != null;
	}

	public boolean isFormula() {
		return hasFormula();
	}

	/** True when the cell holds hidden rows. */
	public boolean isHidden() {
		return children != null && children.length > 0;
	}

	public CellContent[] getChildren() {
		return children;
	}

	public void setChildren(CellContent[] children) {
		this.children = children;
	}

	/**
	 * Adds further hidden rows below those the cell already holds.
	 */
	public void setHiddenChildren(CellContent[] more) {
		int n = getChildCount(false);
		CellContent[] all = new CellContent[n + more.length];
		for (int i = 0; i < n; i++) {
			all[i] = children[i];
		}
		System.arraycopy(more, 0, all, n, more.length);
		children = all;
	}

	/**
	 * Number of hidden rows; with nested, the rows hidden under those rows count too.
	 */
	public int getChildCount(boolean nested) {
		int n = children == null ? 0 : children.length;
		if (nested && children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					n += children[i].getChildCount(true);
				}
			}
		}
		return n;
	}

	/** The text a user types to get this content: "=" and the formula, or the value. */
	public String getEditText() {
		if (formula != null) {
			return "=" + formula;
		}
		return value == null ? "" : value.toString();
	}

	/**
	 * A short description for diagnostics: the formula, and with children the hidden values.
	 */
	public String describe(boolean withChildren) {
		String s = formula != null ? "f=" + formula : "v=" + value;
		if (withChildren && isHidden()) {
			for (int i = 0; i < children.length; i++) {
				s = s + " [" + children[i] + "]";
			}
		}
		return s;
	}

	/** The text shown in the cell. */
	@Override
	public String toString() {
		return value == null ? "" : value.toString();
	}
}
