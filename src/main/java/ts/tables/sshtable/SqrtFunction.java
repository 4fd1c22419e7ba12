package ts.tables.sshtable;

/**
 * Sqrt function
 */
class SqrtFunction extends Function {

	/**
	 * Assumes one and only one argument.
	 */
	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		double x = evaluateArgument(m, f, row, col);

		// A negative argument gives NaN from Math.sqrt, with no FormulaException: SQRT(-4) is NaN.
		return new Double(Math.sqrt(x));
	}

	/**
	 * getName
	 */
	@Override
	public String getName() {
		return "SQRT(value)";
	}

	/**
	 * getDescription
	 */
	@Override
	public String getDescription() {
		return "Returns a square root of a number.";
	}
}
