/*
 * Keeps the height label in step with the table. On each model change touching a row-height column
 * or all columns, it sums the row heights and shows the total formatted by Formats.numberFormat.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import core.util.NumberParser;

// Cell-changed (Set height-label)
class ColumnSumListener implements TableModelListener {

    final TableNodeEditPanel editPanel;

    ColumnSumListener(TableNodeEditPanel editPanel) {
        this.editPanel = editPanel;
    }

    public void tableChanged(TableModelEvent e) {
        // react on height-values
        int col = e.getColumn();
        // A column of -1 (TableModelEvent.ALL_COLUMNS, as for inserted or removed rows) always
        // triggers a recompute.
        if (col >= 0) {
            if (!editPanel.tablePanel.table.isRowHeightColumn(col)) {
                return;
            }
        }

        double n = editPanel.tablePanel.table.sumRowHeights();
        String s_n = NumberParser.format(Formats.numberFormat, n, "");
        editPanel.heightLabel.setText(s_n);
    }

}
