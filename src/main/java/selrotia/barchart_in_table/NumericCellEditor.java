package selrotia.barchart_in_table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.text.Document;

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
}
