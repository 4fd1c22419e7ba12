package ts.tables.tablerowfilter;

import javax.swing.DefaultComboBoxModel;

import ts.gui.ExtendedComboBox;

/**
 * The pattern box of the row filter bar; its model is the bar's pattern history.
 */
class FilterComboBox extends ExtendedComboBox {

	FilterComboBox(TableRowFilterPanel owner, DefaultComboBoxModel model) {
		super(model);
	}
}
