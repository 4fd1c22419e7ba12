/*
 * Shows a divider cell as a three-state check box: a null divider, or a value that is no ColData,
 * shows the mixed state; true and false show checked and unchecked.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import ts.gui.SelectionState;
import ts.gui.TriStateCheckBox;

// Divider cell of the header row: mixed when the rows differ
class RowHeaderRenderer extends TriStateCheckBox implements TableCellRenderer {

    RowHeaderRenderer(NodeEditTable table) {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Boolean divider = value instanceof ColData ? ((ColData) value).divider : null;
        // Null is tested first, so unboxing divider in the other branch cannot throw.
        setState(divider == null ? SelectionState.MIDSTATE : (divider ? SelectionState.SELECTED : SelectionState.UNSELECTED));
        return this;
    }
}
