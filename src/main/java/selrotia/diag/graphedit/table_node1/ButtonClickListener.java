package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Button of a button cell: ends the edit, which runs the button's command
class ButtonClickListener implements ActionListener {

    final ButtonCellEditor editor;

    ButtonClickListener(ButtonCellEditor editor, NodeEditTable table) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        ButtonCellEditor.notifyEditingStopped(editor);
    }

}
