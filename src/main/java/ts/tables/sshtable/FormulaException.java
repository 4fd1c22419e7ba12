package ts.tables.sshtable;

/**
 * A formula that cannot be evaluated; the message is the error text the cell shows, e.g. "#PARAM?".
 */
public class FormulaException extends Exception {

	private static final long serialVersionUID = 1L;

	public FormulaException(String message) {
		super(message);
	}
}
