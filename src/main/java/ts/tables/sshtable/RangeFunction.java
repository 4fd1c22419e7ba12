/*
 * Computes the spread of a set of values by running the MAX and MIN functions over the same
 * formula.
 */
package ts.tables.sshtable;

/**
 * Range function
 */
class RangeFunction extends Function {

	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		Function nmaxFunc = FunctionUtil.getFunction("MAX");
		Function nminFunc = FunctionUtil.getFunction("MIN");

		// Both functions evaluate every argument, e.g. values 2, 7, 4 give 7 - 2 = 5.
		float diff = nmaxFunc.evaluate(m, f, row, col).floatValue() - nminFunc.evaluate(m, f, row, col).floatValue();
		return diff;
	}

	@Override
	public String getName() {
		return "RANGE(value1,value2,...)";
	}

	@Override
	public String getDescription() {
		return "Returns the difference between MAX and MIN in a set of values.";
	}
}
