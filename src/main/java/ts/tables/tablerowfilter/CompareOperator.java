package ts.tables.tablerowfilter;

/**
 * How a NUM or DATETIME filter compares a cell with its value: equal, greater, less, greater or
 * equal, less or equal (the cell on the left).
 */
public enum CompareOperator {

	EQU("="), GTR(">"), LSS("<"), GEQ(">="), LEQ("<=");

	private final String symbol;

	CompareOperator(String symbol) {
		this.symbol = symbol;
	}

	/** The operator as the mode boxes and filter expressions show it. */
	public String getSymbol() {
		return symbol;
	}
}
