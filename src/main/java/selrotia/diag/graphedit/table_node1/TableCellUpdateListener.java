/*
 * On each change event, fires a cell update for row 1 in the first value column of the first
 * page's table, so listeners and the view refresh that cell.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Value-field changed (refresh first value cell)
class TableCellUpdateListener implements ChangeListener {

    final TableNodeEditor tabDlg;

    TableCellUpdateListener(TableNodeEditor tabDlg) {
        this.tabDlg = tabDlg;
    }

    public void stateChanged(ChangeEvent e) {             
        NodeEditTable tb = tabDlg.firstPage.tablePanel.table;
        int row = 1; // second row

        tb.tableModel.fireTableCellUpdated(row, tb.getFirstValueColumn());           
    }

}
