/*
 * Paints each cell as this one shared button, enabled or greyed by active; value, selection and
 * focus are ignored.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// Button of the add/remove row columns
class ButtonCellRenderer extends JButton implements TableCellRenderer {

    boolean active; // shown enabled

    ButtonCellRenderer(NodeEditTable table) {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Read on every paint, so a change to active shows at the next repaint.
        setEnabled(active);
        return this;
    }
}
