/*
 * Handles a click on the tri-state check box. It picks the next state, stores it under the
 * SelectionState client property and stops editing, which makes TriStateCellEditor cache the box's
 * state.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ts.gui.SelectionState;
import ts.gui.TriStateCheckBox;

// Three-state CheckBox toggle on selection change
class SelectionToggleListener implements ActionListener {

    final TriStateCellEditor editor;
    final NodeEditTable table; 

    SelectionToggleListener(TriStateCellEditor editor, NodeEditTable table) {
        this.editor = editor;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        // select
        TriStateCheckBox cb = (TriStateCheckBox) e.getSource();

        SelectionState s0 = cb.getState(); // status
        // Any state but SELECTED goes to SELECTED, and SELECTED goes to UNSELECTED, so a click
        // never yields MIDSTATE.
        SelectionState s1 = SelectionState.SELECTED;

        if (s0 == SelectionState.MIDSTATE) {
            s1 = SelectionState.SELECTED;
        }
        if (s0 == SelectionState.SELECTED) {
            s1 = SelectionState.UNSELECTED;
        }

        System.out.println("ostat=" + s0 + ", nstat=" + s1);
        cb.putClientProperty("SelectionState", s1);
        editor.stopCellEditing();
    }

}
