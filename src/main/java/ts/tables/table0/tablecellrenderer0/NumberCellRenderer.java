package ts.tables.table0.tablecellrenderer0;

import javax.swing.SwingConstants;

import core.util.NumberParser;

/**
 * Right-aligned renderer of numbers in a format (a java.text.Format or a DecimalFormat pattern,
 * see NumberParser); other values show their own text.
 */
public class NumberCellRenderer extends FormattingRenderer {
	private final Object format;

	public NumberCellRenderer(Object format) {
		this.format = format;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public String formatValue(Object value) {
		return NumberParser.format(format, value, super.formatValue(value));
	}
}
