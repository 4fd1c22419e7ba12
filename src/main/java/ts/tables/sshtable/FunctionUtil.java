package ts.tables.sshtable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates formula expressions: numbers, cell references such as B3, function calls such as
 * SUM(A1:A3), the operators + - * / and parentheses. Errors are thrown as FormulaException
 * carrying the error text: "#SYNTAX?", "#NAME?" (unknown function or name), "#PARAM?" (wrong
 * arguments), "#REF?" (cell outside the table), "#DIV/0?", "#CYCLE?".
 */
public class FunctionUtil {

	private static final Pattern CELL = Pattern.compile("([A-Za-z]{1,3})(\\d{1,7})");

	private static final Map<String, Function> FUNCTIONS = new HashMap<>();

	static {
		Function[] all = { new SumFunction(), new MinFunction(), new MaxFunction(), new AverageFunction(),
				new CountFunction(), new StdDevFunction(), new RangeFunction(), new RoundFunction(),
				new SqrtFunction(), new SinFunction(), new TanFunction(), new PiFunction() };
		for (Function f : all) {
			FUNCTIONS.put(f.getName().substring(0, f.getName().indexOf('(')), f);
		}
	}

	/** The function of the given name (any case), or null. */
	public static Function getFunction(String name) {
		return name == null ? null : FUNCTIONS.get(name.toUpperCase());
	}

	/**
	 * The value of the expression in the cell (row, col) of the model.
	 */
	public static Number evaluateExpression(ExtendedTableModel m, String s, int row, int col) throws FormulaException {
		Parser p = new Parser(m, s, row, col);
		Number v = p.sum();
		p.skip();
		if (p.pos < s.length()) {
			throw new FormulaException("#SYNTAX?");
		}
		return v;
	}

	/** The cell of a reference such as "B3" (row 2, column 1), or null. */
	static CellPoint parseCell(String ref) {
		Matcher mt = CELL.matcher(ref.trim());
		if (!mt.matches()) {
			return null;
		}
		int col = 0;
		for (char ch : mt.group(1).toUpperCase().toCharArray()) {
			col = col * 26 + ch - 'A' + 1;
		}
		return new CellPoint(Integer.parseInt(mt.group(2)) - 1, col - 1);
	}

	/** Index of the ")" that closes the "(" at open, or -1. */
	static int closingParen(String s, int open) {
		int depth = 0;
		for (int i = open; i < s.length(); i++) {
			if (s.charAt(i) == '(') {
				depth++;
			}
			else if (s.charAt(i) == ')' && --depth == 0) {
				return i;
			}
		}
		return -1;
	}

	/** Recursive descent over one expression. */
	private static class Parser {
		final ExtendedTableModel m;
		final String s;
		final int row;
		final int col;
		int pos;

		Parser(ExtendedTableModel m, String s, int row, int col) {
			this.m = m;
			this.s = s;
			this.row = row;
			this.col = col;
		}

		void skip() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		boolean eat(char ch) {
			skip();
			if (pos < s.length() && s.charAt(pos) == ch) {
				pos++;
				return true;
			}
			return false;
		}

		Number sum() throws FormulaException {
			Number v = product();
			while (true) {
				if (eat('+')) {
					v = v.doubleValue() + product().doubleValue();
				}
				else if (eat('-')) {
					v = v.doubleValue() - product().doubleValue();
				}
				else {
					return v;
				}
			}
		}

		Number product() throws FormulaException {
			Number v = factor();
			while (true) {
				if (eat('*')) {
					v = v.doubleValue() * factor().doubleValue();
				}
				else if (eat('/')) {
					double d = factor().doubleValue();
					if (d == 0) {
						throw new FormulaException("#DIV/0?");
					}
					v = v.doubleValue() / d;
				}
				else {
					return v;
				}
			}
		}

		Number factor() throws FormulaException {
			if (eat('-')) {
				return -factor().doubleValue();
			}
			if (eat('+')) {
				return factor();
			}
			if (eat('(')) {
				Number v = sum();
				if (!eat(')')) {
					throw new FormulaException("#SYNTAX?");
				}
				return v;
			}
			int start = pos;
			while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
				pos++;
			}
			String word = s.substring(start, pos);
			if (word.isEmpty()) {
				throw new FormulaException("#SYNTAX?");
			}
			if (Character.isDigit(word.charAt(0)) || word.charAt(0) == '.') {
				try {
					return Double.valueOf(word);
				}
				catch (NumberFormatException e) {
					throw new FormulaException("#SYNTAX?");
				}
			}
			if (pos < s.length() && s.charAt(pos) == '(') {
				int end = closingParen(s, pos);
				if (end < 0) {
					throw new FormulaException("#SYNTAX?");
				}
				Function fn = getFunction(word);
				if (fn == null) {
					throw new FormulaException("#NAME?");
				}
				Formula f = new Formula(s.substring(start, end + 1));
				pos = end + 1;
				for (Object arg : f.getArgs()) {
					if (!fn.acceptsRange() && fn.isRange((Formula) arg)) {
						throw new FormulaException("#PARAM?");
					}
				}
				return fn.evaluate(m, f, row, col);
			}
			CellPoint p = parseCell(word);
			if (p == null) {
				throw new FormulaException("#NAME?");
			}
			return m.getNumberAt(p.getRow(), p.getCol());
		}
	}
}
