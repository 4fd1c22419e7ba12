/*
 * Commits a check-box cell on every click by stopping editing at once, so CheckBoxCellEditor
 * stores the new Boolean without a separate confirming step.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// CheckBox stop editing
class StopEditingListener implements ActionListener {

    final CheckBoxCellEditor editor;
    final NodeEditTable table;

    StopEditingListener(CheckBoxCellEditor editor, NodeEditTable table) {
        this.editor = editor;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        // stop editing
        editor.stopCellEditing();        
    }

}
