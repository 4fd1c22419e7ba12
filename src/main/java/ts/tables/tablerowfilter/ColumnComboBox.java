package ts.tables.tablerowfilter;

import java.util.Vector;

import ts.gui.TSComboBox;

/**
 * The column box of a filter row in the filter editor. Its items are the editor's columns, whose
 * first entry ("*") stands for all columns, so item i is table column i - 1.
 */
class ColumnComboBox extends TSComboBox {

	ColumnComboBox(FilterRowsPanel rowsPanel, Vector columns, FilterEditorPanel owner) {
		// each row gets its own copy, as the model keeps the vector it is given
		super(new Vector(columns));
	}
}
