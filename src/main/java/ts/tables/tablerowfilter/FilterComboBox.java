package ts.tables.tablerowfilter;

import javax.swing.DefaultComboBoxModel;

import ts.gui.ExtendedComboBox;

/**
 * The pattern box of the row filter bar; its model is the bar's pattern history. It takes free
 * text, since new patterns are typed and then added to the history: the strict auto-complete,
 * which throws away text that matches no item, is not installed.
 */
class FilterComboBox extends ExtendedComboBox {

	FilterComboBox(TableRowFilterPanel owner, DefaultComboBoxModel model) {
		super(model);
	}

	@Override
	public void setAutoComplete(boolean autoComplete) {
	}
}
