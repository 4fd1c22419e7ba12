package ts.tables.tablerowfilter;

/**
 * Joins the result of a filter with that of the next filter in its chain. The symbol is the
 * script operator, as TableRowFilter builds the chain's expression from it.
 */
public enum Connector {

	AND("&&"), OR("||");

	private final String symbol;

	Connector(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}
}
