package ts.tables.tablerowfilter;

import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import core.util.DateFormatUtil;

/**
 * Text field of the filter editor: the value of a filter row, or the filter name. While the
 * row's date pattern box is enabled (DATETIME), its tool tip shows the pattern with today's date
 * in it, the form the value must have.
 */
class ValueField extends JTextField {

	/** The date pattern box of the same row; null for the name field. */
	JComboBox patternBox;

	ValueField(FilterEditorPanel owner, int columns) {
		super(columns);
	}

	@Override
	public String getToolTipText() {
		if (patternBox == null || !patternBox.isEnabled() || patternBox.getSelectedItem() == null)
			return null;
		String pattern = patternBox.getSelectedItem().toString();
		return pattern + ": " + DateFormatUtil.formatDate(pattern, new Date(), null, "?");
	}
}
