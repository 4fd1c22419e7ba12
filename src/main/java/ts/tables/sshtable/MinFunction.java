/*
 * Finds the smallest value among a formula's arguments, reading every cell of each range argument
 * from the table model and evaluating each other argument as an expression at the calling cell's
 * row and column.
 */
package ts.tables.sshtable;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Minimum function
 */
class MinFunction extends Function {

	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		assertEleastOneArgument(f);

		// Starting at Float.MAX_VALUE means any real value replaces it; when args is null, that
		// start value is returned unchanged.
		float min = Float.MAX_VALUE;
		LinkedList args = f.getArgs();
		if (args != null) {
			Iterator it = args.iterator();
			while (it.hasNext()) {
				Formula elem = (Formula) it.next();
				if (isRange(elem)) { // next argument is a cell range
					CellRange range = getRangeAt(elem);
					CellPoint pair[] = range.getCorners(row, col);
					// Both corner bounds are inclusive, e.g. corners (1,0) and (2,1) visit four
					// cells.
					for (int r = pair[0].getRow(); r <= pair[1].getRow(); r++) // for all r in range
					{
						for (int c = pair[0].getCol(); c <= pair[1].getCol(); c++) // for all c in range
						{
							float x = m.getNumberAt(r, c).floatValue();
							if (x < min) {
								min = x;
							}
						}
					}
				}
				else {
					String s = elem.getExpression();
					float x = FunctionUtil.evaluateExpression(m, s, row, col).floatValue();
					if (x < min) {
						min = x;
					}
				}
			}
		}
		return min;
	}

	@Override
	public String getName() {
		return "MIN(value1,value2,...)";
	}

	@Override
	public String getDescription() {
		return "Returns the smallest number in a set of values.";
	}
}
