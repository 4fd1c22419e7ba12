package lorravan.gui.common.functable.cellrenderer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import ts.tables.sshtable.CellContent;

/**
 * Shows numbers (also a cell's value or formula result) and texts that are numbers in the locale
 * right-aligned in a DecimalFormat pattern (e.g. "#,##0.00"); other values as they are.
 */
public class FormatCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private final NumberFormat numberFormat;

	public FormatCellRenderer(String pattern, Locale locale)
	{
		numberFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public NumberFormat getNumberFormat()
	{
		return numberFormat;
	}

	@Override
	protected void setValue(Object value)
	{
		Object v = value instanceof CellContent ? ((CellContent)value).getValue() : value;
		String text = v != null ? v.toString().trim() : "";
		ParsePosition pos = new ParsePosition(0);
		Number n = v instanceof Number ? (Number)v : numberFormat.parse(text, pos);
		super.setValue(n != null && (v instanceof Number || pos.getIndex() == text.length()) ? numberFormat.format(n) : value);
	}
}
