package ts.tables.sshtable;

/**
 * A spreadsheet function such as SUM. FunctionUtil finds it by the name before the "(" of
 * getName(); its arguments are the argument formulas of the call.
 */
public abstract class Function {

	public abstract Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException;

	public abstract String getName();

	public abstract String getDescription();

	/** Whether an argument may be a cell range such as A1:A3. */
	public boolean acceptsRange() {
		return true;
	}

	protected void assertEleastOneArgument(Formula f) throws FormulaException {
		if (f.getArgs().isEmpty()) {
			throw new FormulaException("#PARAM?");
		}
	}

	/**
	 * The value of the only argument, which must not be a range.
	 */
	protected double evaluateArgument(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		if (f.getArgs().size() != 1 || isRange((Formula) f.getArgs().getFirst())) {
			throw new FormulaException("#PARAM?");
		}
		Formula arg = (Formula) f.getArgs().getFirst();
		return FunctionUtil.evaluateExpression(m, arg.getExpression(), row, col).doubleValue();
	}

	protected boolean isRange(Formula f) {
		String[] ends = f.getExpression().split(":", -1);
		return ends.length == 2 && FunctionUtil.parseCell(ends[0]) != null && FunctionUtil.parseCell(ends[1]) != null;
	}

	/**
	 * The range of an argument such as "A1:B3" (rows 0..2, columns 0..1); corners given in any
	 * order.
	 */
	protected CellRange getRangeAt(Formula f) throws FormulaException {
		if (!isRange(f)) {
			throw new FormulaException("#REF?");
		}
		String[] ends = f.getExpression().split(":");
		CellPoint a = FunctionUtil.parseCell(ends[0]);
		CellPoint b = FunctionUtil.parseCell(ends[1]);
		return new CellRange(Math.min(a.getRow(), b.getRow()), Math.max(a.getRow(), b.getRow()),
				Math.min(a.getCol(), b.getCol()), Math.max(a.getCol(), b.getCol()));
	}
}
