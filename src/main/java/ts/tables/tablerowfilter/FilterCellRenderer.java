/*
 * Renders the mode boxes' list items as the default label, but shows a CompareOperator by its
 * symbol, such as ">=", instead of the enum constant's name.
 */
package ts.tables.tablerowfilter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the operators of the mode boxes by their symbols.
 */
class FilterCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Any other value keeps the text the default renderer set from it.
		if (value instanceof CompareOperator)
			setText(((CompareOperator) value).getSymbol());
		return this;
	}
}
