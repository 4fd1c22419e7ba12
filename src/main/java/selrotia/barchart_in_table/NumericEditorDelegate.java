package selrotia.barchart_in_table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import core.util.NumberParser;

class NumericEditorDelegate extends DefaultCellEditor.EditorDelegate {

	final JTextField field;
	final NumericCellEditor theEnclosingInstance;

	NumericEditorDelegate(NumericCellEditor t, JTextField field) {
		
		theEnclosingInstance = t;
		this.field = field;
		// EditorDelegate is an inner class of DefaultCellEditor, so the editor must be given as
		// its enclosing instance.
		t.super();
	}

	@Override
	public void setValue(Object value) {

		// Only Double values are written; any other value leaves the previous text in place.
		if (value instanceof Double) {
			
			Double d = (Double)value;
			String s = NumberParser.format(FormatKind.DECIMAL, d, "");
			field.setText(s);
		}
	}

	@Override
	public Object getCellEditorValue() {
		
		// Returns the raw text, not a parsed number.
		Object obj = field.getText();
		return obj;
	}
}
