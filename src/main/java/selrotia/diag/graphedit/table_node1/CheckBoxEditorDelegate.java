package selrotia.diag.graphedit.table_node1;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

class CheckBoxEditorDelegate extends DefaultCellEditor.EditorDelegate {

    final NodeEditTable nodeTable;
    final JCheckBox checkBox;
    final CheckBoxCellEditor editor;

    CheckBoxEditorDelegate(CheckBoxCellEditor editor,
            NodeEditTable table,
            JCheckBox checkBox) {
        // EditorDelegate is an inner class of DefaultCellEditor, so it must be bound to this
        // editor instance.
        editor.super();

        this.editor = editor;
        this.nodeTable = table;
        this.checkBox = checkBox;
    }

    // re-implement
    public void setValue(Object value) {
        if (value instanceof ColData) {
            ColData cd = (ColData) value;
            Boolean bf = cd.sameSepPos;
            // A null sameSepPos shows as unchecked. Values that are not ColData leave the box
            // unchanged.
            if (bf == null) {
                this.checkBox.setSelected(false);
            } else {
                this.checkBox.setSelected(bf.booleanValue());
            }
        }
    }

    // re-implement
    public Object getCellEditorValue() {
        // This is always a Boolean, so the null state from sameSepPos is never returned.
        Object value = checkBox.isSelected();
        return value;
    }

}
