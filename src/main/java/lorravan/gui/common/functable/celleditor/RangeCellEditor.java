package lorravan.gui.common.functable.celleditor;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;

import core.util.NumberParser;

/**
 * Cell editor of a number within a range: the text field keeps editing (with a red border) while
 * its text is no number of the format between minimum and maximum. Its value is the text.
 */
public class RangeCellEditor extends DefaultCellEditor
{
	private final double minimum;
	private final double maximum;
	private final Object format;
	private final Border border;

	/**
	 * @param field the text field; null for a new one
	 * @param format a java.text.Format or DecimalFormat pattern (see NumberParser)
	 */
	public RangeCellEditor(JTextField field, double minimum, double maximum, Object format)
	{
		super(field != null ? field : new JTextField());
		this.minimum = minimum;
		this.maximum = maximum;
		this.format = format;
		border = ((JTextField) getComponent()).getBorder();
	}

	@Override
	public boolean stopCellEditing()
	{
		JTextField field = (JTextField) getComponent();
		Number n = NumberParser.parse(format, field.getText(), null);
		if (n == null || n.doubleValue() < minimum || n.doubleValue() > maximum)
		{
			field.setBorder(BorderFactory.createLineBorder(Color.RED));
			return false;
		}
		field.setBorder(border);
		return super.stopCellEditing();
	}
}
