/*
 * Supplies the constant PI as a spreadsheet function that takes no arguments and refuses ranges.
 */
package ts.tables.sshtable;

/**
 * Pi Function
 */
class PiFunction extends Function {

	/**
	 * evaluate
	 */
	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		// Any argument is an error, so PI(1) fails with #PARAM? instead of being ignored.
		if (f.getArgs().size() != 0) {
			throw new FormulaException("#PARAM?");
		}
		return new Double(Math.PI);
	}

	/**
	 * getName
	 */
	@Override
	public String getName() {
		return "PI()";
	}

	/**
	 * getDescription
	 */
	@Override
	public String getDescription() {
		return "Returns the value of PI.";
	}

	/**
	 * acceptsRange
	 */
	@Override
	public boolean acceptsRange() {
		return false;
	}
}
