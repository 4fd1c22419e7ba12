/*
 * On every model change, shows the data size as rows,columns in the count field.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

// Row/Col-count change listener
class RowColCountListener implements TableModelListener {

    final TableNodeEditPanel editPanel;

    RowColCountListener(TableNodeEditPanel editPanel) {
        this.editPanel = editPanel;
    }

    public void tableChanged(TableModelEvent e) {

        // update row/count-info  
        int n_rows = this.editPanel.tablePanel.table.getRowCount()-1; // first row contains format data
        // Columns before getDataStartColumn are excluded: 6 rows and 5 columns with data starting
        // at column 2 show 5,3.
        int n_cols = this.editPanel.tablePanel.table.getColumnCount() - this.editPanel.tablePanel.table.getDataStartColumn();

        this.editPanel.countField.setText(String.valueOf(n_rows) + "," + String.valueOf(n_cols));
    }

}
