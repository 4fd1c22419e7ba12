/*
 * Paints header cells as one centred opaque label: cells left of the table's data start column
 * stay blank, and each text column from there on shows textPrefix followed by its number counted
 * from 1.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

// Header row (row 0) of the button and text columns: the text columns are numbered
class HeaderRenderer extends JLabel implements TableCellRenderer {

    final NodeEditTable nodeTable;

    HeaderRenderer(NodeEditTable table, Color background) {
        this.nodeTable = table;
        setOpaque(true);
        setBackground(background);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        int first = nodeTable.getDataStartColumn();
        // Example: with data start column 5, column 5 shows textPrefix + 1 and column 7 shows
        // textPrefix + 3.
        setText(column >= first ? NodeEditTable.textPrefix + (column - first + 1) : "");
        return this;
    }
}
