package selrotia.barchart_in_table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.text.Document;

import core.util.NumberParser;

import ts.gui.FilteredDocument;

/**
 * A text cell editor whose document takes numeric input only and which uses its own delegate.
 */
class NumericCellEditor extends DefaultCellEditor {

	NumericCellEditor() {
	  
		super(new JTextField());
	  JTextField txtField = (JTextField) editorComponent;
	  Document doc = new FilteredDocument(FilteredDocument.NUMERIC);
	  txtField.setDocument(doc);
	  // The superclass's delegate is removed first, so an action event reaches only the new
	  // delegate.
	  txtField.removeActionListener(delegate);
	  delegate = new NumericEditorDelegate(this, txtField);
	  txtField.addActionListener(delegate);
  }

	// Nested here: Java 17 lets only subclasses of DefaultCellEditor extend its protected EditorDelegate.
	static class NumericEditorDelegate extends DefaultCellEditor.EditorDelegate {

		final JTextField field;
		final NumericCellEditor theEnclosingInstance;

		NumericEditorDelegate(NumericCellEditor t, JTextField field) {
		
			// EditorDelegate is an inner class of DefaultCellEditor, so the editor must be given as
			// its enclosing instance.
			t.super();
			theEnclosingInstance = t;
			this.field = field;
		}

		@Override
		public void setValue(Object value) {

			// Double values are written and null clears the field; any other value leaves the previous text in place.
			if (value instanceof Double) {
			
				Double d = (Double)value;
				String s = NumberParser.format(FormatKind.DECIMAL, d, "");
				field.setText(s);
			} else if (value == null) {
				field.setText("");
			}
		}

		@Override
		public Object getCellEditorValue() {
		
			// Returns the raw text, not a parsed number.
			return field.getText();
		}
	}
}
