/*
 * Averages a formula's values: SumFunction's result divided, in float, by CountFunction's for the
 * same arguments.
 */
package ts.tables.sshtable;

/**
 * Average function: SUM divided by COUNT of the same values.
 */
class AverageFunction extends Function {

	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		float sum = new SumFunction().evaluate(m, f, row, col).floatValue();
		// A count of 0 gives NaN or Infinity instead of an exception.
		return sum / new CountFunction().evaluate(m, f, row, col).floatValue();
	}

	@Override
	public String getName() {
		return "AVERAGE(value1,value2,...)";
	}

	@Override
	public String getDescription() {
		return "Returns the average of a set of values.";
	}
}
