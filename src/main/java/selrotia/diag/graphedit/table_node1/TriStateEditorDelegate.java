package selrotia.diag.graphedit.table_node1;

import javax.swing.DefaultCellEditor;

import ts.gui.SelectionState;
import ts.gui.TriStateCheckBox;

class TriStateEditorDelegate extends DefaultCellEditor.EditorDelegate {

    final NodeEditTable nodeTable;
    final TriStateCheckBox checkBox;
    final TriStateCellEditor editor;

    TriStateEditorDelegate(TriStateCellEditor editor,
            NodeEditTable table,
            TriStateCheckBox box) {
        // EditorDelegate is an inner class of DefaultCellEditor, so it must be bound to this
        // editor instance.
        editor.super();

        this.editor = editor;
        this.nodeTable = table;
        this.checkBox = box;
    }

    // re-implement
    public void setValue(Object value) {
        // A null sameSepPos shows MIDSTATE. Values that are not ColData leave the box unchanged.
        if (value instanceof ColData) {
            ColData cd = (ColData) value;
            Boolean bf = cd.sameSepPos;
            if (bf == null) {
                this.checkBox.setState(SelectionState.MIDSTATE);
            } else {
                this.checkBox.setState(bf ? SelectionState.SELECTED : SelectionState.UNSELECTED);
            }
        }
    }

    // re-implement
    public Object getCellEditorValue() {
        // Returns a SelectionState, not a Boolean.
        Object value = checkBox.getState();
        return value;
    }

}
