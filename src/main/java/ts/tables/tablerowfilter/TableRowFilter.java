/*
 * Tests table rows against a singly linked chain of filter conditions, each node matching cells as
 * formatted text, as a number or as a date/time value under a compare operator. For each node,
 * matchesRow and matchesRowData write the raw match result, a "!" when the node is inverted, and
 * the connector that links it to the next node into one boolean expression. They then hand that
 * expression to a shared static script engine under a shared static lock. setPattern parses the
 * pattern according to valueType and dateFormat, so both must be set before it runs.
 * toConfigString and fromConfigString round-trip the whole chain through TsProperties, one
 * prefixed block per node.
 */
package ts.tables.tablerowfilter;

import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.script.ScriptException;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table0.CellFormatter;
import core.util.ConfigStorable;
import core.util.DateFormatUtil;
import core.util.JavascriptUtil;
import core.util.NumberUtil;
import core.util.PatternMatcher;
import core.util.StringUtil;
import core.util.TsProperties;
import ts.util.inifile.TSIniFile;
import ts.util.ptypes.IntList;

public class TableRowFilter implements ConfigStorable {

	/**
	 * Column label that describeFilter prints when no combo box item can be found for a node's
	 * column.
	 */
	public static final String WILDCARD = "*";

	/**
	 * Created on first use by setPattern, and only for TXT; while it is null, text matching never
	 * succeeds.
	 */
	private PatternMatcher matcher;
	private String label;
	/**
	 * Raw pattern as last given to setPattern or read from config; when it is null, both row
	 * checks report no match.
	 */
	private Object pattern;
	private String dateFormat = "";
	private boolean patternValid;
	/**
	 * Parsed pattern for NUM, or milliseconds since the epoch for DATETIME; when it is null, NUM
	 * and DATETIME matching returns false.
	 */
	private Double numericPattern;
	/**
	 * A negative index means a row matches when any of its cells matches.
	 */
	private int columnIndex;
	private boolean caseSensitive;
	private boolean inverted;
	private CompareOperator compareOp = CompareOperator.EQU;
	private FilterType valueType = FilterType.TXT;
	/**
	 * Connector between this node and the next one; matchesRow reads it from the previous node, so
	 * the last node's value is never used there.
	 */
	private Connector logicalOp = Connector.AND;
	private TableRowFilter next;
	/**
	 * Static, so all instances serialize their use of the one shared scriptEngine through it.
	 */
	private static byte[] lock = new byte[0];

	private static JavascriptUtil scriptEngine = new JavascriptUtil();

	static final boolean DEBUG = false;
	/**
	 * Reused buffer for the boolean expression; it is emptied at the start of each matchesRow or
	 * matchesRowData call.
	 */
	private StringBuilder expression = new StringBuilder();

	/**
	 * A null valueType, dateFormat, compareOp or logicalOp keeps the field default (TXT, "", EQU,
	 * AND).
	 */
	public TableRowFilter(FilterType valueType, String pattern, int iColumnIndex, boolean boolIsCaseSensitive, boolean boolIsInverted,
			CompareOperator compareOp, Connector logicalOp, String dateFormat) {
		super();

		if (valueType != null) {
			this.valueType = valueType;
		}

		if (dateFormat != null) {
			this.dateFormat = dateFormat;
		}

		// Runs after valueType and dateFormat are set, because setPattern parses according to
		// both; calling it earlier would parse with the defaults.
		this.patternValid = setPattern(pattern);

		this.columnIndex = iColumnIndex;
		this.caseSensitive = boolIsCaseSensitive;
		this.inverted = boolIsInverted;

		if (compareOp != null) {
			this.compareOp = compareOp;
		}
		if (logicalOp != null) {
			this.logicalOp = logicalOp;
		}

	}

	/**
	 * The last node reports its own patternValid. Otherwise the result is true only when this
	 * node's patternValid and isValid for every node that follows hold.
	 */
	public boolean isValid() {

		if (getNext() == null) {
			return this.patternValid;
		}

		boolean boolValid = this.patternValid;
		TableRowFilter filter = this;
		while ((filter = filter.getNext()) != null) {
			if (!filter.isValid()) {
				boolValid = false;
				break;
			}
		}

		return boolValid;
	}

	/**
	 * Appends at the tail by recursing to the last node; a filter that already has followers
	 * brings its whole chain along.
	 */
	public void addFilter(TableRowFilter filter) {
		if (this.next == null) {
			this.next = filter;
		} else {
			this.next.addFilter(filter);
		}
	}

	public TableRowFilter getNext() {
		return this.next;
	}

	/**
	 * Returns model row indices in ascending order for which matchesRow is true; a null model
	 * yields an empty array. onRowChecked runs for every row, matched or not.
	 */
	public int[] filterRows(TableModel model, JTable table, Object arg) {
		IntList rows = new IntList();
		if (model != null) {
			int rowCnt = model.getRowCount();
			for (int i = 0; i < rowCnt; i++) {
				if (matchesRow(model, i, table, arg)) {
					rows.add(i);
				}
				onRowChecked();
			}
		}
		return rows.toArray();
	}

	/**
	 * The result comes from the script engine, not from Java logic. With node A inverted and
	 * matching, and node B not matching, the expression is "!true" followed by A's connector
	 * symbol and then "false".
	 */
	public boolean matchesRow(TableModel model, int iRow, JTable table, Object arg) {


		TableRowFilter filter = this;
		TableRowFilter filterPrev = filter;
		this.expression.delete(0, this.expression.length());

		// Inversion is left to the script through a "!" prefix; checkModelRow itself returns the
		// raw match.
		if (filter.isInverted())
			this.expression.append("!");

		boolean result = filter.checkModelRow(model, iRow, table, arg);
		this.expression.append(result);

		while ((filter = filter.getNext()) != null) {

			// The connector comes from the previous node, so each node's logicalOp joins it to its
			// successor.
			Connector rel = filterPrev.getLogicalOp();
			this.expression.append(rel.getSymbol());

			if (filter.isInverted())
				this.expression.append("!");

			result = filter.checkModelRow(model, iRow, table, arg);
			this.expression.append(result);

			filterPrev = filter;

		}

		// the chain results are joined into a boolean expression that the script engine evaluates
		String expr = this.expression.toString();
		// Stays true when the engine is missing, the result is not a Boolean or evaluation throws,
		// so every row then counts as a match.
		boolean evaluation = true;

		// scriptEngine is static and shared by every instance, so evaluation is serialized on the
		// static lock.
		synchronized (lock) {
			if (scriptEngine.getEngine() != null) {
				try {
					Object evaluated = scriptEngine.getEngine().eval(expr);
					if (evaluated instanceof Boolean) {
						evaluation = ((Boolean) evaluated).booleanValue();
					}
				} catch (ScriptException scriptException) {
					scriptException.printStackTrace();
				}
			} else {
				System.out.println("TableRowFilter.checkRow() ScriptEngine = NULL");
			}
		}

		return evaluation;
	}

	/**
	 * Same expression building and evaluation as matchesRow, but it checks an already extracted
	 * row vector through checkRowData instead of reading a model row.
	 */
	public boolean matchesRowData(JTable table, Vector<Object> v, Object arg) {


		TableRowFilter filter = this;
		TableRowFilter filterPrev = filter;
		this.expression.delete(0, this.expression.length());

		if (filter.isInverted())
			this.expression.append("!");

		boolean result = filter.checkRowData(table, v, arg);
		this.expression.append(result);

		while ((filter = filter.getNext()) != null) {

			Connector rel = filterPrev.getLogicalOp();
			this.expression.append(rel.getSymbol());

			if (filter.isInverted())
				this.expression.append("!");

			result = filter.checkRowData(table, v, arg);
			this.expression.append(result);

			filterPrev = filter;

		}

		String expr = this.expression.toString();
		boolean evaluation = true;

		synchronized (lock) {
			if (scriptEngine.getEngine() != null) {
				try {
					Object evaluated = scriptEngine.getEngine().eval(expr);
					if (evaluated instanceof Boolean) {
						evaluation = ((Boolean) evaluated).booleanValue();
					}
				} catch (ScriptException scriptException) {
					scriptException.printStackTrace();
				}
			} else {
				System.out.println("TableRowFilter.checkRowData() ScriptEngine = NULL");
			}
		}

		return evaluation;
	}

	/**
	 * Inverts this node's result in Java and combines it, through this node's connector, with the
	 * script evaluation of the whole rest of the chain via matchesRow. With A AND B OR C this
	 * gives A && (B || C). The rest of the chain is always evaluated, whatever this node's result.
	 */
	public boolean evaluateRow(TableModel model, int iRow, JTable table, Object arg) {


		boolean boolMatching_I = checkModelRow(model, iRow, table, arg);

		TableRowFilter nextFilter = getNext();
		if (nextFilter == null) {
			if (isInverted())
				return !boolMatching_I;
			return boolMatching_I;
		}

		if (isInverted())
			boolMatching_I = !boolMatching_I;
		boolean boolMatching_J = nextFilter.matchesRow(model, iRow, table, arg);

		if (getLogicalOp() == Connector.AND) {
			return (boolMatching_I && boolMatching_J);
		} else {
			return (boolMatching_I || boolMatching_J);
		}
	}

	/**
	 * Vector counterpart of evaluateRow; it combines this node's possibly inverted result with
	 * matchesRowData of the rest of the chain, using AND only when this node's connector is AND
	 * and OR otherwise.
	 */
	public boolean evaluateRowData(JTable table, Vector<Object> v, Object arg) {

		boolean boolMatching_I = checkRowData(table, v, arg);

		TableRowFilter nextFilter = getNext();
		if (nextFilter == null) {
			if (isInverted())
				return !boolMatching_I;
			return boolMatching_I;
		}

		if (isInverted())
			boolMatching_I = !boolMatching_I;
		boolean boolMatching_J = nextFilter.matchesRowData(table, v, arg);

		if (getLogicalOp() == Connector.AND)
			return (boolMatching_I && boolMatching_J);

		return (boolMatching_I || boolMatching_J);
	}

	/**
	 * Returns true at the first cell that matches and stops there. A null vector or null table
	 * gives false.
	 */
	public boolean matchesAnyCell(JTable table, Vector<Object> v, Object arg) {

		boolean boolGibtsNeu = false;

		if (v == null)
			return boolGibtsNeu;
		if (table == null)
			return boolGibtsNeu;

		// Column attributes come from arg when it is a BasicTableAttributes, otherwise from the
		// table's "TABLEATTRIBUTES" client property.
		BasicTableAttributes cellAttributes = null;
		if (arg instanceof BasicTableAttributes)
			cellAttributes = (BasicTableAttributes) arg;
		if (cellAttributes == null)
			cellAttributes = (BasicTableAttributes) table.getClientProperty("TABLEATTRIBUTES");

		int iSize = v.size();
		for (int iValuesIReIxt = 0; iValuesIReIxt < iSize; iValuesIReIxt++) {

			Object val = v.get(iValuesIReIxt);

			// Column type code: 0 string, 1 date, 2 long, -1 unknown. The string check wins over
			// date and long, and date wins over long.
			int nColType = -1;
			Long cellLong = null;
			if (cellAttributes != null) {
				boolean boolIsString = cellAttributes.isStringColumn(-1, iValuesIReIxt);
				boolean boolIsDate = cellAttributes.isDateColumn(-1, iValuesIReIxt);
				boolean boolIsLong = cellAttributes.isLongColumn(-1, iValuesIReIxt);
				cellLong = cellAttributes.getLongValue(-1, iValuesIReIxt, (Long) null);
				if (boolIsString)
					nColType = 0;
				else if (boolIsDate)
					nColType = 1;
				else if (boolIsLong)
					nColType = 2;
			}

			if (matchesValue(table, val, iValuesIReIxt, nColType, cellLong)) {
				boolGibtsNeu = true;
				break;
			}
		}

		return boolGibtsNeu;
	}

	/**
	 * A negative index falls back to matchesAnyCell, and an index at or beyond the vector size
	 * gives false. Unlike matchesAnyCell, a null table is allowed here; attributes are then only
	 * taken from arg.
	 */
	public boolean matchesCell(JTable table, Vector<Object> v, Object arg, int iColumnIndex) {

		boolean boolGibtsNeu = false;

		if (v == null)
			return boolGibtsNeu;

		if (iColumnIndex < 0)
			return matchesAnyCell(table, v, arg);

		int iSize = v.size();
		if (iColumnIndex >= iSize)
			return boolGibtsNeu;

		BasicTableAttributes cellAttributes = null;
		if (arg instanceof BasicTableAttributes)
			cellAttributes = (BasicTableAttributes) arg;

		if (cellAttributes == null && table != null)
			cellAttributes = (BasicTableAttributes) table.getClientProperty("TABLEATTRIBUTES");

		Object val = v.get(iColumnIndex);

		int nColType = -1;
		Long cellLong = null;
		if (cellAttributes != null) {
			boolean boolIsString = cellAttributes.isStringColumn(-1, iColumnIndex);
			boolean boolIsDate = cellAttributes.isDateColumn(-1, iColumnIndex);
			boolean boolIsLong = cellAttributes.isLongColumn(-1, iColumnIndex);
			cellLong = cellAttributes.getLongValue(-1, iColumnIndex, (Long) null);
			if (boolIsString)
				nColType = 0;
			else if (boolIsDate)
				nColType = 1;
			else if (boolIsLong)
				nColType = 2;
		}

		boolGibtsNeu = matchesValue(table, val, iColumnIndex, nColType, cellLong);
		return boolGibtsNeu;
	}

	/**
	 * Chooses a branch by valueType. NUM and DATETIME compare against numericPattern; every other
	 * type goes through the text matcher.
	 */
	private boolean matchesValue(JTable table, Object val, int iColumnIndex, int nColType, Long cellLong) {


		boolean boolGibtsNeu = false;


		if (valueType == FilterType.NUM) {

			// An unparsed numeric pattern lets nothing match.
			if (numericPattern == null)
				return boolGibtsNeu;

			Double valueD = null;

			// Number cells are used directly; other values are scanned as text, and a value that
			// cannot be read as a number does not match.
			if (val instanceof Number) {
				valueD = ((Number) val).doubleValue();
			} else {
				valueD = NumberUtil.scanDouble(val, null);
			}

			if (valueD == null)
				return boolGibtsNeu;

			// compares the pattern against the value, so GTR means value > pattern
			int iKomp = numericPattern.compareTo(valueD);

			switch (this.compareOp) {
			case EQU:
				boolGibtsNeu = (iKomp == 0);
				break;
			case GTR:
				// With pattern 10 and value 12, compareTo is negative, so GTR is true and LSS is
				// false.
				boolGibtsNeu = (iKomp < 0);
				break;
			case LSS:
				boolGibtsNeu = (iKomp > 0);
				break;
			case GEQ:
				boolGibtsNeu = (iKomp <= 0);
				break;
			case LEQ:
				boolGibtsNeu = (iKomp >= 0);
				break;
			default:
				break;
			}

			return boolGibtsNeu;

		} else if (valueType == FilterType.DATETIME) {

			// DATETIME keeps its pattern as epoch milliseconds in numericPattern.
			if (numericPattern == null)
				return boolGibtsNeu;

			long lKinLong = numericPattern.longValue();

			long lKon = 0L;
			boolean boolOkIReIxt = false;
			// Only date (1) and long (2) columns can match. A null cell counts as 0, and string or
			// unknown columns never match.
			if (nColType == 1) {
				if (val == null) {
					lKon = 0L;
					boolOkIReIxt = true;
				} else if (val instanceof Date) {
					lKon = ((Date) val).getTime();
					boolOkIReIxt = true;
				}
			} else if (nColType == 2) {
				if (val == null) {
					lKon = 0L;
					boolOkIReIxt = true;
				} else if (val instanceof Number) {
					lKon = ((Number) val).longValue();
					boolOkIReIxt = true;
				} else if (val instanceof Date) {
					lKon = ((Date) val).getTime();
					boolOkIReIxt = true;
				}
			}

			// Uses the same operator-to-sign mapping as the numeric branch.
			if (!boolOkIReIxt)
				return boolGibtsNeu;

			int iKomp = NumberUtil.compare(lKinLong, lKon);

			switch (this.compareOp) {
			case EQU:
				boolGibtsNeu = (iKomp == 0);
				break;
			case GTR:
				boolGibtsNeu = (iKomp < 0);
				break;
			case LSS:
				boolGibtsNeu = (iKomp > 0);
				break;
			case GEQ:
				boolGibtsNeu = (iKomp <= 0);
				break;
			case LEQ:
				boolGibtsNeu = (iKomp >= 0);
				break;
			default:
				break;
			}

			return boolGibtsNeu;

		}

		else {

			// This branch also serves any valueType other than NUM and DATETIME; with no matcher
			// the result stays false.
			if (matcher != null) {

				String sValueToCheck = null;
				boolean boolMatched = false;

				// Matches against the text as CellFormatter formats it for display in the table.
				// If there is no table or formatting throws, it matches the value's toString
				// instead, and a null value then does not match.
				if (table != null) {
					try {
						sValueToCheck = CellFormatter.formatValue(table, val, 0, iColumnIndex);
						boolGibtsNeu = matcher.matches(sValueToCheck, caseSensitive);
						boolMatched = true;
					} catch (Exception exc) {
						System.out.println("TableRowFilter.isMatch() obj=" + val + ", class: " + val.getClass()
								+ ", column: " + iColumnIndex);
						exc.printStackTrace();
					}
				}

				if (!boolMatched)
					if (val != null) {
						sValueToCheck = val.toString();
						boolGibtsNeu = matcher.matches(sValueToCheck, caseSensitive);
					}
			}
		}

		return boolGibtsNeu;
	}

	private boolean checkModelRow(TableModel model, int iRow, JTable table, Object arg) {

		return matchesModelRow(model, iRow, table, arg);
	}

	/**
	 * A null pattern, a null row or a row with no cells is a non-match before any column is
	 * examined.
	 */
	private boolean matchesModelRow(TableModel model, int iRow, JTable table, Object arg) {

		if (pattern == null)
			return false;

		// The row is read from the model through CellFormatter as a vector of cell values.
		Vector row = CellFormatter.getRowVector(model, iRow);

		if (row == null)
			return false;

		if (row.size() < 1)
			return false;

		if (columnIndex < 0) {
			return matchesAnyCell(table, row, arg);
		} else {
			return matchesCell(table, row, arg, columnIndex);
		}
	}

	private boolean checkRowData(JTable table, Vector<Object> v, Object arg) {

		return matchesRowValues(table, v, arg);
	}

	/**
	 * Mirrors matchesModelRow for a row already given as a vector.
	 */
	private boolean matchesRowValues(JTable table, Vector<Object> v, Object arg) {

		if (pattern == null)
			return false;

		if (v == null)
			return false;

		if (v.size() < 1)
			return false;

		if (columnIndex < 0)
			return matchesAnyCell(table, v, arg);

		return matchesCell(table, v, arg, columnIndex);
	}

	/**
	 * Called by filterRows after each row is checked; it does nothing here, and since it is public
	 * and non-final a subclass can override it to track progress.
	 */
	public void onRowChecked() {
	}

	/**
	 * Counts this node and every node after it, so the result is at least 1.
	 */
	public int chainLength() {
		int iLen = 1;
		TableRowFilter nextItem = this;
		while ((nextItem = nextItem.getNext()) != null) {
			iLen++;
		}
		return iLen;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Object getPattern() {
		return this.pattern;
	}

	/**
	 * Returns whether the pattern was accepted. patternValid is set here from the outcome; the
	 * constructor also stores the return value.
	 */
	public boolean setPattern(Object pattern) {

		boolean result = false;
		// Validity and pattern are reset first, so a failed parse leaves the node invalid and no
		// numericPattern survives from an earlier pattern.
		this.patternValid = false;

		this.pattern = null;


		if (valueType == FilterType.TXT) {

			this.pattern = pattern;

			// For TXT the pattern must not be null, because toString is called on it.
			String sPat = pattern.toString();

			// An existing matcher is reused and given the new pattern rather than being replaced.
			if (this.matcher == null)
				this.matcher = new PatternMatcher(sPat);
			else
				this.matcher.setPattern(sPat);

			this.patternValid = true;
			result = true;

		} else if (valueType == FilterType.NUM) {

			this.pattern = pattern;
			this.numericPattern = null;

			Double dKin = null;
			dKin = NumberUtil.scanDouble(StringUtil.toString(pattern, true, null), null);

			// On success the stored pattern becomes its string form; on failure the raw value is
			// kept but numericPattern stays null, so nothing matches.
			if (dKin != null) {
				this.pattern = StringUtil.toString(pattern, true, "");
				this.numericPattern = dKin;
				this.patternValid = true;
				result = true;
				System.out.println("TableRowFilter.setPattern(): NUM: number: " + this.numericPattern + ", m_pattern: " + this.pattern);
			} else {
				System.out.println("TableRowFilter.setPattern(): NUM: invalid_number: " + pattern);
			}

		} else if (valueType == FilterType.DATETIME) {

			this.pattern = pattern;
			this.numericPattern = null;

			String patternTrimmed = StringUtil.toString(pattern, true, "");
			String formatTrimmed = StringUtil.toString(this.dateFormat, true, "");
			// An empty date format is passed to parseDate and formatDate as null.
			if (formatTrimmed.length() < 1)
				formatTrimmed = null;

			Date dKin = DateFormatUtil.parseDate(formatTrimmed, patternTrimmed, null, null);


			// only accepted if formatting the parsed date gives back the same text
			if (dKin != null) {
				String dStringKontrolle = DateFormatUtil.formatDate(formatTrimmed, dKin, null, null);

				if (dStringKontrolle != null) {
					if (dStringKontrolle.equals(patternTrimmed)) {
						this.pattern = StringUtil.toString(pattern, true, "");
						// Stores the date as milliseconds since the epoch, the same unit that
						// DATETIME matching compares against.
						this.numericPattern = new Double(dKin.getTime());
						this.patternValid = true;
						result = true;
						System.out.println("TableRowFilter.setPattern(): DATETIME: number: " + this.numericPattern.longValue() + ", m_pattern: " + this.pattern);

					}
				}
			}

		}

		return result;
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public boolean isCaseSensitive() {
		return this.caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isInverted() {
		return this.inverted;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public Connector getLogicalOp() {
		return this.logicalOp;
	}

	/**
	 * With boolAll true, every following node gets the same connector as well.
	 */
	public void setLogicalOp(Connector logicalOp, boolean boolAll) {
		this.logicalOp = logicalOp;
		TableRowFilter nextItem = this;
		if (boolAll)
			while ((nextItem = nextItem.getNext()) != null)
				nextItem.logicalOp = logicalOp;

	}

	public CompareOperator getCompareOp() {
		return this.compareOp;
	}

	public void setCompareOp(CompareOperator compareOp) {
		if (compareOp != null)
			this.compareOp = compareOp;
		else
			this.compareOp = CompareOperator.EQU;
	}

	public FilterType getValueType() {
		return this.valueType;
	}

	/**
	 * A null type falls back to TXT. Changing the type does not re-parse the pattern, so
	 * setPattern must be called again for matcher or numericPattern to match the new type.
	 */
	public void setValueType(FilterType valueType) {
		if (valueType != null) {
			this.valueType = valueType;
		} else {
			this.valueType = FilterType.TXT;
		}
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	/**
	 * Only affects matching after the next setPattern call, which is where the date is parsed.
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Joins describeFilter for each node with single spaces; vList supplies one combo box per
	 * node, indexed by position in the chain.
	 */
	public String toExpression(Vector<JComboBox> vList) {

		StringBuilder ang = new StringBuilder();

		TableRowFilter filter = this;
		int iLen = filter.chainLength();

		int iZeile = -1;
		ang.append(describeFilter(++iZeile, filter, vList));
		while ((filter = filter.getNext()) != null) {
			ang.append(" ");
			ang.append(describeFilter(++iZeile, filter, vList));
		}

		return ang.toString();

	}

	/**
	 * A TXT node is described by its pattern alone, with no column, operator or connector. Other
	 * types give column label, operator symbol, pattern and, unless the node is last, its
	 * connector symbol.
	 */
	private String describeFilter(int iZeile, TableRowFilter filter, Vector<JComboBox> vList) {

		StringBuilder sb = new StringBuilder();

		String sPattern = StringUtil.toString(filter.getPattern(), true, "");

		if (filter.getValueType() == FilterType.TXT) {
			sb.append(sPattern);
			return sb.toString();
		}

		String sCols = WILDCARD;

		// combo box items are shifted by one against the column index
		int columnIndex = filter.getColumnIndex() + 1;


		// Column index 2 reads item 3 of this node's combo box, and -1 reads item 0. A missing
		// combo box or an index out of range leaves WILDCARD.
		if (vList != null)
			if ((iZeile > -1) && (iZeile < vList.size()))
				if ((columnIndex > -1)) {
					JComboBox combi = vList.get(iZeile);
					if (combi != null) {
						if ((columnIndex < combi.getItemCount())) {
							sCols = StringUtil.toString(combi.getItemAt(columnIndex), true, "");
						}
					}
				}

		sb.append(sCols);

		sb.append(" ");
		sb.append(filter.getCompareOp().getSymbol());
		sb.append(" ");

		if (filter.getValueType() == FilterType.NUM) {

			sb.append(sPattern);

		} else if (filter.getValueType() == FilterType.DATETIME) {

			sb.append(sPattern);

		}


		if (filter.getNext() != null) {
			String sLogic = (filter.getLogicalOp()).getSymbol();
			sb.append(" ");
			sb.append(sLogic);
		}

		return sb.toString();

	}


	/**
	 * Writes one node's settings under fixed keys; label and pattern go through
	 * TSIniFile.toIniString.
	 */
	TsProperties toProperties() {


		TsProperties map = new TsProperties();

		map.putValue("BEZ", TSIniFile.toIniString((Object) this.label, true));
		map.putInt("COLIDX", this.columnIndex);
		map.putValue("VALUE", TSIniFile.toIniString(this.pattern, true));
		map.putBoolean("INV", this.inverted);
		map.putBoolean("CASE", this.caseSensitive);
		map.putValue("MODE", this.compareOp);
		map.putValue("LOGICREL", this.logicalOp);
		map.putValue("TYPE", this.valueType);
		map.putValue("PAT", this.dateFormat);

		return map;
	}

	/**
	 * Writes SIZE, then each node's keys prefixed with its position, such as "0.COLIDX" and
	 * "1.COLIDX".
	 */
	@Override
	public String toConfigString(Map<String, Object> map) {

		TsProperties properties = new TsProperties();

		TableRowFilter filterCascade = this;
		properties.putInt("SIZE", filterCascade.chainLength());

		int iZeile = -1;
		TsProperties entry = filterCascade.toProperties();
		properties.addAll(TsProperties.withPrefix(entry, (++iZeile) + ".", false));

		while ((filterCascade = filterCascade.getNext()) != null) {
			entry = filterCascade.toProperties();
			properties.addAll(TsProperties.withPrefix(entry, (++iZeile) + ".", false));
		}

		return properties.toPropertyString();
	}

	@Override
	public boolean fromConfigString(String sSections, Map<String, Object> map) {

		TsProperties properties = new TsProperties(sSections);

		// A missing SIZE counts as 1; a value below 1 returns false and leaves the chain
		// unchanged.
		int nLen = properties.getProperty("SIZE", 1);
		if (nLen < 1)
			return false;
		// Rebuilds the chain on this instance and drops any nodes that followed it.
		this.next = null;
		TableRowFilter aFilterCascade = this;

		String sDescripton;
		Object pat;
		int iColIdx;
		boolean boolInv;
		boolean boolCase;
		String sMode;
		String sRel;
		String sTyp;
		String sFormat;

		for (int iZ = 0; iZ < nLen; iZ++) {

			if (iZ > 0) {
				// New nodes start with OR as their connector, so an entry with an empty LOGICREL
				// keeps OR rather than AND.
				TableRowFilter foldFilter = new TableRowFilter(FilterType.TXT, "", -1, false, false, CompareOperator.EQU, Connector.OR, "");
				aFilterCascade.addFilter(foldFilter);
				aFilterCascade = foldFilter;
			}

			TsProperties entry = properties.extractWithPrefix(iZ + ".", false, false);

			sDescripton = entry.getProperty("BEZ", "");
			aFilterCascade.label = sDescripton;

			iColIdx = entry.getProperty("COLIDX", -1);
			aFilterCascade.columnIndex = iColIdx;

			pat = entry.getProperty("VALUE", "");
			aFilterCascade.pattern = pat;

			boolInv = entry.getProperty("INV", false);
			aFilterCascade.inverted = boolInv;

			boolCase = entry.getProperty("CASE", false);
			aFilterCascade.caseSensitive = boolCase;

			sMode = entry.getProperty("MODE", "");
			// An empty MODE, LOGICREL or TYPE keeps the node's current value; a non-empty one that
			// names no enum constant makes valueOf throw IllegalArgumentException.
			if (sMode != null)
				if (sMode.length() > 0)
					aFilterCascade.compareOp = CompareOperator.valueOf(sMode);

			sRel = entry.getProperty("LOGICREL", "");
			if (sRel != null)
				if (sRel.length() > 0)
					aFilterCascade.logicalOp = Connector.valueOf(sRel);

			sTyp = entry.getProperty("TYPE", "");
			if (sTyp != null)
				if (sTyp.length() > 0)
					aFilterCascade.valueType = FilterType.valueOf(sTyp);

			sFormat = entry.getProperty("PAT", "");
			aFilterCascade.dateFormat = sFormat;

			// Runs last because parsing depends on the valueType and date format read just above;
			// it rebuilds matcher, numericPattern and patternValid from the stored text.
			aFilterCascade.setPattern(aFilterCascade.pattern);

		}

		return true;
	}

	/**
	 * Shows the label, or "?" when it is null or empty.
	 */
	@Override
	public String toString() {

		if (label == null)
			return "?";
		if (label.equals(""))
			return "?";

		return label;
	}

	/**
	 * Produces "(n) 0:[...] 1:[...]", where n is the chain length and each bracket holds one
	 * node's state.
	 */
	public String toDebugString() {

		int iZeile = 0;
		StringBuilder ang = new StringBuilder();
		TableRowFilter filter = this;
		int iFiltLen = filter.chainLength();

		ang.append("(" + iFiltLen + ") " + iZeile + ":");
		String sBeschreibung = filter.describeState();
		ang.append("[" + sBeschreibung + "]");

		iZeile = 1;
		while ((filter = filter.getNext()) != null) {
			sBeschreibung = filter.describeState();
			ang.append(" " + iZeile + ":");
			ang.append("[" + sBeschreibung + "]");

			++iZeile;
		}

		return ang.toString();
	}

	/**
	 * Lists every field except matcher and numericPattern; a null or empty label prints as an
	 * empty value after "Bez=".
	 */
	private String describeState() {

		StringBuilder sb = new StringBuilder();

		sb.append("Bez=");
		if ((this.label != null) && (this.label.length() > 0))
			sb.append(this.label);

		sb.append(", ColIdx=" + this.columnIndex);
		sb.append(", Val=" + this.pattern);

		sb.append(", Inv=" + this.inverted);
		sb.append(", Case=" + this.caseSensitive);

		sb.append(", Mode=" + this.compareOp);
		sb.append(", Rel=" + this.logicalOp);
		sb.append(", Typ=" + this.valueType);
		sb.append(", Pat=" + this.dateFormat);

		return sb.toString();
	}

}
