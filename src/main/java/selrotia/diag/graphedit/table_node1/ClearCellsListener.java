/*
 * Passes the table's currently selected rows and columns to editRtfFontAt when the action fires,
 * and does nothing while the edit panel has no table panel. The selection is read at click time.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Button to edit the RTF font of the selected cells
class ClearCellsListener implements ActionListener {

    final TableNodeEditPanel editPanel;

    ClearCellsListener(TableNodeEditPanel editPanel) {
        this.editPanel = editPanel;
    }

    public void actionPerformed(ActionEvent e) {
        if (this.editPanel.tablePanel == null) {
            return;
        }

        int[] selRows = this.editPanel.tablePanel.table.getSelectedRows();
        int[] selCols = this.editPanel.tablePanel.table.getSelectedColumns();

        this.editPanel.tablePanel.table.editRtfFontAt(selRows, selCols);
    }

}
