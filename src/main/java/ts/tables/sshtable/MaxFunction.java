/*
 * Computes the largest value among a formula's arguments as a float. Each range argument
 * contributes every cell between its two corners, inclusive, and any other argument is evaluated
 * as an expression at the formula's cell.
 */
package ts.tables.sshtable;

import java.util.Iterator;

/**
 * Maximum function, the counterpart of MinFunction; RANGE uses it.
 */
class MaxFunction extends Function {

	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		assertEleastOneArgument(f);
		// This is the lowest finite float, so any finite argument replaces it; for example,
		// arguments 3 and -7 give 3.
		float max = -Float.MAX_VALUE;
		Iterator it = f.getArgs().iterator();
		while (it.hasNext()) {
			Formula elem = (Formula) it.next();
			if (isRange(elem)) {
				CellPoint pair[] = getRangeAt(elem).getCorners(row, col);
				for (int r = pair[0].getRow(); r <= pair[1].getRow(); r++) {
					for (int c = pair[0].getCol(); c <= pair[1].getCol(); c++) {
						max = Math.max(max, m.getNumberAt(r, c).floatValue());
					}
				}
			}
			else {
				max = Math.max(max, FunctionUtil.evaluateExpression(m, elem.getExpression(), row, col).floatValue());
			}
		}
		return max;
	}

	@Override
	public String getName() {
		return "MAX(value1,value2,...)";
	}

	@Override
	public String getDescription() {
		return "Returns the largest number in a set of values.";
	}
}
