package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

// Divider cell of a data row: checked when the row keeps the common divider position
class CellRenderer extends JCheckBox implements TableCellRenderer {

    CellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setSelected(value instanceof ColData && Boolean.TRUE.equals(((ColData) value).divider));
        return this;
    }
}
