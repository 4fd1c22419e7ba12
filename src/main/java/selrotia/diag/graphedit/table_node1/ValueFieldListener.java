/*
 * When the model changes in a width column or in all columns, reads the editor's width field as a
 * Double and shows formatRemainingWidth of it in the width label.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import core.util.NumberUtil;

// Cell-changed (Set width-label from value-field)
class ValueFieldListener implements TableModelListener {

    final TableNodeEditPanel editPanel;

    ValueFieldListener(TableNodeEditPanel editPanel) {
        this.editPanel = editPanel;
    }

    public void tableChanged(TableModelEvent e) {
        // With no editor there is no width field to read, so the label is left unchanged; a value
        // that does not convert to a Double also leaves it unchanged.
        if (editPanel.editor == null) {
            return;
        }

        // react on width-values
        int col = e.getColumn();
        if (col >= 0) {
            if (!editPanel.tablePanel.table.isWidthColumn(col)) {
                return;
            }
        }

        Double n = NumberUtil.toDouble(editPanel.editor.widthField.getValue(), (Double) null);
        if (n == null) {
            return;
        }

        String s_n = editPanel.tablePanel.table.formatRemainingWidth(n);
        editPanel.widthLabel.setText(s_n);
    }

}
