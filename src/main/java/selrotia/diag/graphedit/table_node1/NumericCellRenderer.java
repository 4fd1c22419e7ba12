/*
 * Paints width cells as a borderless right-aligned text field: in the header row it shows the
 * common width of the column's settings, and in a data row the width of its ColData; any other
 * value paints blank.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

// Width cell: the width of a data row; in the header the common width of the rows
class NumericCellRenderer extends JTextField implements TableCellRenderer {

    final NodeEditTable nodeTable;
    final Color headerBackground;

    NumericCellRenderer(NodeEditTable table, Color headerBackground) {
        this.nodeTable = table;
        this.headerBackground = headerBackground;
        setHorizontalAlignment(SwingConstants.RIGHT);
        setBorder(null);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text = "";
        if (row == 0) {
            // Called before columnSettings, a static member of NodeEditTable, is read for this
            // column index.
            nodeTable.loadColumnSettings(column);
            text = NodeEditTable.columnSettings.get(column).singleValue;
        } else if (value instanceof ColData) {
            text = String.valueOf(((ColData) value).width);
        }
        setText(text);
        // The selection colour wins; otherwise the header row gets the header colour and data rows
        // the table background.
        setBackground(isSelected ? table.getSelectionBackground() : (row == 0 ? headerBackground : table.getBackground()));
        return this;
    }
}
