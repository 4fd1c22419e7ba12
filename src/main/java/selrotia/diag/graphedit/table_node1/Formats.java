package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import selrotia.diag.node.Table_Node;

/**
 * The table of a table node (NodeEditTable) in a scroll pane, and the number formats of the
 * table-node editor. setData shows the node's table and getData writes the table back into that
 * node: the row heights (shares in percent, TABLE.ROWHEIGHTS), the column widths (in the table
 * pixels of the node's width, the last column takes the rest; TABLE.COLWIDTHS in percent), the
 * dividers (TABLE.DIVIDERS) and the cells. The node keeps one width per column and one divider per
 * border: those of the first data row and whether all rows keep the divider position.
 */
class Formats extends JPanel {

    static final String numberFormat = "0.##";
    static final String heightFormat = "0.##";
    static final String heightDisplayFormat = "0.##";
    static final String heightEditFormat = "0.##";
    static final String totalFormat = "0";

    final NodeEditTable table = new NodeEditTable();
    private Table_Node node;
    private boolean modified;

    Formats() {
        super(new BorderLayout());
        table.resetTable(1);
        add(new JScrollPane(table), BorderLayout.CENTER);
        table.tableModel.addTableModelListener(e -> modified = true);
    }

    void addColumn() {
        table.addColumn();
    }

    void removeColumn() {
        table.removeColumn();
    }

    boolean isModified() {
        return modified;
    }

    // data: "NODE" the table node (a copy the editor may change)
    void setData(Map data) {
        node = (Table_Node) data.get("NODE");
        double[] heights = node != null ? node.getRowHeights() : new double[] {100};
        double[] widths = node != null ? node.getColumnWidths() : new double[] {100};
        boolean[] dividers = node != null ? node.getDividers() : new boolean[0];
        int groups = Math.max(1, widths.length);
        double sum = 0;
        for (double w : widths) sum += w;
        double total = node != null ? node.getBoundsRef().getWidth() : 0;
        Vector rows = new Vector();
        rows.add(NodeEditTable.createEmptyRow(groups));
        for (int r = 0; r < heights.length; r++) {
            Vector row = NodeEditTable.createEmptyRow(groups);
            row.set(table.rowHeightColumn, heights[r]);
            for (int g = 0; g < groups - 1; g++) {
                ((ColData) row.get(3 + 2 * g)).width = (int) Math.round(sum > 0 ? widths[g] / sum * total : 0);
                ((ColData) row.get(4 + 2 * g)).divider = g < dividers.length && dividers[g];
            }
            rows.add(row);
        }
        table.setData(rows, groups);
        for (int r = 0; node != null && r < heights.length; r++) {
            for (int g = 0; g < groups; g++) {
                table.setCellProperties(r + 1, g, node.getCellProperties(r, g));
            }
        }
        modified = false;
    }

    // "NODE": the node given to setData, with the table written into it
    Map getData() {
        Vector rows = table.snapshotData();
        int groups = table.getGroupCount();
        int start = table.getDataStartColumn();
        double[] heights = new double[rows.size() - 1];
        for (int r = 1; r < rows.size(); r++) {
            Object h = ((Vector) rows.get(r)).get(table.rowHeightColumn);
            heights[r - 1] = h instanceof Number ? ((Number) h).doubleValue() : 0;
        }
        Rectangle2D b = node.getBoundsRef();
        double[] widths = new double[groups];
        boolean[] dividers = new boolean[groups - 1];
        double rest = b.getWidth();
        for (int g = 0; g < groups - 1; g++) {
            int width = rows.size() > 1 ? ((ColData) ((Vector) rows.get(1)).get(3 + 2 * g)).width : 0;
            widths[g] = 100.0 * width / b.getWidth();
            rest -= width;
            dividers[g] = Boolean.TRUE.equals(((ColData) ((Vector) rows.get(0)).get(4 + 2 * g)).divider);
        }
        widths[groups - 1] = 100.0 * Math.max(rest, 0) / b.getWidth();
        node.setRowHeights(heights);
        node.setColumnWidths(widths);
        node.setDividers(dividers);
        for (int r = 1; r < rows.size(); r++) {
            for (int g = 0; g < groups; g++) {
                node.setCellProperties(r - 1, g, table.getCellProperties(r, start + g));
            }
        }
        Map data = new HashMap();
        data.put("NODE", node);
        return data;
    }
}
