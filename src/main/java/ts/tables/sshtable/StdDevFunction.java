/*
 * Computes the sample standard deviation of a formula's arguments. Count and mean come from
 * CountFunction and AverageFunction run on the same formula, then a second pass over ranges and
 * expressions sums the squared deviations from that mean.
 */
package ts.tables.sshtable;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Standard-deviation function
 */
class StdDevFunction extends Function {

	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		// make average & count functions
		Function naverageFunc = new AverageFunction();
		Function ncountFunc = new CountFunction();

		float count = ncountFunc.evaluate(m, f, row, col).floatValue();
		float avg = naverageFunc.evaluate(m, f, row, col).floatValue();

		float sum = 0;
		LinkedList args = f.getArgs();
		if (args != null) {
			Iterator it = args.iterator();
			while (it.hasNext()) {
				Formula elem = (Formula) it.next();
				if (isRange(elem)) {
					CellRange range = getRangeAt(elem);
					CellPoint pair[] = range.getCorners(row, col);
					for (int r = pair[0].getRow(); r <= pair[1].getRow(); r++) // for all r in range
					{
						for (int c = pair[0].getCol(); c <= pair[1].getCol(); c++) // for all c in range
						{
							float x = m.getNumberAt(r, c).floatValue();
							x = x - avg;
							x = Math.abs(x);
							sum += x * x;
						}
					}
				}
				else { // not range
					String s = elem.getExpression();
					float x = FunctionUtil.evaluateExpression(m, s, row, col).floatValue();
					x = x - avg;
					x = Math.abs(x);
					sum += x * x;
				}
			}
		}
		// Divides by count - 1, e.g. values 2, 4, 6 have mean 4 and squared deviations 4 + 0 + 4 =
		// 8, so 8 / 2 = 4 and the result is 2; a count of 1 gives 0 / 0, which is NaN.
		sum = sum / (count - 1.0f);
		return Math.sqrt(sum);
	}

	@Override
	public String getName() {
		return "STDDEV(value1,value2,...)";
	}

	@Override
	public String getDescription() {
		return "Returns the standard deviation in a set of values.";
	}
}
