package ts.tables.tablerowfilter;

import ts.gui.TSComboBox;

/**
 * The date pattern box of a filter row in the filter editor: one of the patterns offered.
 */
class PatternComboBox extends TSComboBox {

	PatternComboBox(FilterRowsPanel rowsPanel, String[] patterns, FilterEditorPanel owner) {
		super(patterns);
		setToolTipText(Messages.instance().Get("&Muster"));
	}
}
