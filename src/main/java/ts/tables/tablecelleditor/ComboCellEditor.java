package ts.tables.tablecelleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor that picks the value from a combo box.
 */
public class ComboCellEditor extends DefaultCellEditor {
	public ComboCellEditor(JComboBox comboBox) {
		super(comboBox);
	}

	public JComboBox getComboBox() {
		return (JComboBox) getComponent();
	}
}
