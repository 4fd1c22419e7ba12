/*
 * Adds up a formula's arguments, taking every cell of each range argument from the table model and
 * evaluating each other argument as an expression at the calling cell.
 */
package ts.tables.sshtable;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Sum function
 */
class SumFunction extends Function {

	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		assertEleastOneArgument(f);

		// The float total stays 0 when args is null, e.g. SUM(A1:B1,3) with A1=1 and B1=2 gives 1
		// + 2 + 3 = 6.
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
							Number ent = m.getNumberAt(r, c);
							sum += ent.floatValue();
						}
					}
				}
				else {
					String s = elem.getExpression();
					Number x = FunctionUtil.evaluateExpression(m, s, row, col);
					sum += x.floatValue();
				}
			}
		}
		return new Float(sum);
	}

	@Override
	public String getName() {
		return "SUM(value1,value2,...)";
	}

	@Override
	public String getDescription() {
		return "Adds all the numbers in a set of values.";
	}
}
