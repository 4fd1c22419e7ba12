package ts.tables.sshtable;

/**
 * Tan function
 */
class TanFunction extends Function {

	/**
	 * Assumes one and only one argument.
	 */
	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		double x = evaluateArgument(m, f, row, col);
		// Radians. Near odd multiples of PI/2 the result is huge rather than an error, since PI/2
		// is not exact in double.
		return new Double(Math.tan(x));
	}

	/**
	 * getName
	 */
	@Override
	public String getName() {
		return "TAN(value)";
	}

	/**
	 * getDescription
	 */
	@Override
	public String getDescription() {
		return "Returns the tangent of an angle.";
	}
}
