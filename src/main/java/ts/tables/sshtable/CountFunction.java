package ts.tables.sshtable;

import java.util.Iterator;

/**
 * Count function: the number of values, counting every cell of a range (an empty or text cell
 * counts as the value 0, as in SUM) and each other argument once.
 */
class CountFunction extends Function {

	@Override
	public Number evaluate(ExtendedTableModel m, Formula f, int row, int col) throws FormulaException {
		int count = 0;
		Iterator it = f.getArgs().iterator();
		while (it.hasNext()) {
			Formula elem = (Formula) it.next();
			if (isRange(elem)) {
				CellRange range = getRangeAt(elem);
				count += (range.getLastRow() - range.getFirstRow() + 1) * (range.getLastColumn() - range.getFirstColumn() + 1);
			}
			else {
				count++;
			}
		}
		return count;
	}

	@Override
	public String getName() {
		return "COUNT(value1,value2,...)";
	}

	@Override
	public String getDescription() {
		return "Counts the values in a set of values.";
	}
}
