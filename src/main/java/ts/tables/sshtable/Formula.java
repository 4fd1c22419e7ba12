/*
 * Parses the typed text once, keeping it trimmed; when the whole text is a single call such as
 * "SUM(A1:A3, 2)", it splits the arguments at top-level commas into the nested formulas "A1:A3"
 * and "2".
 */
package ts.tables.sshtable;

import java.util.LinkedList;

/**
 * A formula as typed after the "=", e.g. "SUM(A1:A3)". A function call's arguments are formulas
 * themselves; any other expression has none.
 */
public class Formula {

	private final String expression;

	private final LinkedList<Formula> args = new LinkedList<>();

	public Formula(String expression) {
		this.expression = expression.trim();
		int open = this.expression.indexOf('(');
		// "SUM(A1)+1" closes its "(" before the end, so it gets no arguments.
		if (open > 0 && this.expression.substring(0, open).matches("[A-Za-z]+")
				&& FunctionUtil.closingParen(this.expression, open) == this.expression.length() - 1) {
			String inner = this.expression.substring(open + 1, this.expression.length() - 1);
			int depth = 0;
			int from = 0;
			for (int i = 0; i <= inner.length(); i++) {
				// Reading one index past the end as a comma flushes the last argument.
				char ch = i < inner.length() ? inner.charAt(i) : ',';
				if (ch == '(') {
					depth++;
				}
				else if (ch == ')') {
					depth--;
				}
				else if (ch == ',' && depth == 0) {
					String arg = inner.substring(from, i);
					// "PI()" has no arguments
					if (arg.trim().length() > 0 || i < inner.length() || from > 0) {
						args.add(new Formula(arg));
					}
					from = i + 1;
				}
			}
		}
	}

	public LinkedList getArgs() {
		return args;
	}

	public String getExpression() {
		return expression;
	}

	@Override
	public String toString() {
		return expression;
	}
}
