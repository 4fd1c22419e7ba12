/*
 * Hands the table's selected rows and columns to editCellPropertiesAt when the action fires. It
 * does nothing while the edit panel has no table panel, and the selection is read at click time.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Button to edit properties of the selected cells
class FillCellsListener implements ActionListener {

    final TableNodeEditPanel editPanel;

    FillCellsListener(TableNodeEditPanel editPanel) {
        this.editPanel = editPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // edit cell properties
        if (this.editPanel.tablePanel == null) {
            return;
        }

        int[] selRows = this.editPanel.tablePanel.table.getSelectedRows();
        int[] selCols = this.editPanel.tablePanel.table.getSelectedColumns();

        this.editPanel.tablePanel.table.editCellPropertiesAt(selRows, selCols);
    }

}
