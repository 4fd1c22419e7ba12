package ts.tables.sshtable;

/**
 * Round function
 */
class RoundFunction extends Function {

	/**
	 * Assumes one and only one argument.
	 */
	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		// Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2. The
		// whole number is returned as a Double.
		return new Double(Math.round(evaluateArgument(m, f, row, col)));
	}

	/**
	 * getName
	 */
	@Override
	public String getName() {
		return "ROUND(value)";
	}

	/**
	 * getDescription
	 */
	@Override
	public String getDescription() {
		return "Returns the nearest integer of a number.";
	}
}
