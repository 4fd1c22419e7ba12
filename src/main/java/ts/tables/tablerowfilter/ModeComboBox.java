package ts.tables.tablerowfilter;

import javax.swing.JComboBox;

/**
 * The operator box of a filter row in the filter editor.
 */
class ModeComboBox extends JComboBox {

	ModeComboBox(FilterRowsPanel rowsPanel, CompareOperator[] modes, FilterEditorPanel owner, String toolTip) {
		super(modes);
		setToolTipText(toolTip);
	}
}
