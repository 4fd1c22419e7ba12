package ts.tables.sshtable;

/**
 * Sin function
 */
class SinFunction extends Function {

	/**
	 * Assumes one and only one argument.
	 */
	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		double x = evaluateArgument(m, f, row, col);
		// Math.sin takes radians, so SIN(PI()) is close to zero but not exactly zero.
		return new Double(Math.sin(x));
	}

	/**
	 * getName
	 */
	@Override
	public String getName() {
		return "SIN(value)";
	}

	/**
	 * getDescription
	 */
	@Override
	public String getDescription() {
		return "Returns the sine of an angle.";
	}
}
