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

}
