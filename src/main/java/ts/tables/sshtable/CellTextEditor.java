package ts.tables.sshtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor control for editing cell content.
 */
public class CellTextEditor extends DefaultCellEditor {
	private JTextField textField;


    public CellTextEditor(JTextField textField) {
        super(textField);

        this.textField = textField;

        // replace the delegate installed by the super constructor with our own
        textField.removeActionListener(delegate);
        delegate = new CellEditorDelegate(this, textField);
        textField.addActionListener(delegate);
    }

	public JTextField getTextField() {
		return textField;
	}

	// Nested here: Java 17 lets only subclasses of DefaultCellEditor extend its protected EditorDelegate.
	/**
	 * Editor delegate that shows a cell's formula or value in the text field.
	 */
	static class CellEditorDelegate extends DefaultCellEditor.EditorDelegate {

		final JTextField field;

		final CellTextEditor owner;

		CellEditorDelegate(CellTextEditor owner, JTextField field) {
	        // A qualified superclass call, needed because EditorDelegate is an inner class of
	        // DefaultCellEditor and needs the owner as its enclosing instance.
	        owner.super();
	        this.owner = owner;
	        this.field = field;
		}

	    @Override
	    public void setValue(Object value) {
	    	if (value instanceof CellContent) {
	    		CellContent entry = (CellContent) value;
	    		boolean hasf = entry.hasFormula();
	    		if (hasf) {
	    			// Formula cells are shown with a leading "=" so they can be told apart from plain
	    			// values.
	    			field.setText("=" + entry.getFormula().toString());
	    		}
	    		else {
	    			Object v2 = entry.getValue();
	    			// A cell with a null value shows an empty field.
	    			field.setText(v2 != null ? v2.toString() : "");
	    		}
	    	}
	    	else {
	   	 		field.setText( value == null ? "" : value.toString() );
	    	}
	    }

	    @Override
	    public Object getCellEditorValue() {
	    	String s = field.getText();

	    	if ( s==null ) {
	    		return null;
	    	}
	    	else {
	    		return s;
	    	}
	    }

	}
}
