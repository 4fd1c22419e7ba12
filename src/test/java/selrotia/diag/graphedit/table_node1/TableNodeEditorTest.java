/*
 * Drives the table node editor on a node resized to 100 wide: adds a data column, types into a
 * cell of it and widens the node to 200. It then applies the preview and checks columns, cell
 * texts and width. Finally, restoreInitialState must bring back two columns and the width of 100.
 */
package selrotia.diag.graphedit.table_node1;

import static org.junit.Assert.*;

import org.junit.Test;

import selrotia.diag.GraphPane;
import selrotia.diag.node.Node_Util;
import selrotia.diag.node.Table_Node;

public class TableNodeEditorTest {

    /**
     * Reads the RTF_TEXT property of one cell as trimmed plain text, so cell contents are compared
     * without their formatting.
     */
    private static String text(Table_Node node, int row, int column) {
        return Node_Util.getNodeTextAsPlainText(node.getCellProperties(row, column).get("RTF_TEXT"), true, "", "").trim();
    }

    @Test
    public void columnTextAndWidthAppliedThenRestored() {
        Table_Node node = new Table_Node();
        node.reshape(0, 0, 100, 40);
        java.util.Map<String, String> cell = new java.util.HashMap<>();
        cell.put("RTF_TEXT", "b");
        node.setCellProperties(1, 0, cell);
        TableNodeEditor editor = new TableNodeEditor(new GraphPane(), node);
        NodeEditTable table = editor.firstPage.tablePanel.table;
        // The new column is added next to the selected first data column. The text goes to table
        // row 1 of that column, which the assertions read back as node cell (0, 1), while the
        // existing cell (1, 0) keeps its text "b".
        table.setColumnSelectionInterval(table.getDataStartColumn(), table.getDataStartColumn());
        table.addColumn();
        table.setTextAt(new int[] {1}, new int[] {table.getDataStartColumn() + 1}, "x");
        editor.widthField.setValue(200.0);
        // checkInput must return 0 here, before the preview is applied.
        assertEquals(0, editor.checkInput());
        editor.applyPreview();
        assertEquals(3, node.getColumnWidths().length);
        assertEquals("x", text(node, 0, 1));
        assertEquals("b", text(node, 1, 0));
        assertEquals(200.0, node.getBoundsRef().getWidth(), 0.0);
        editor.restoreInitialState();
        assertEquals(2, node.getColumnWidths().length);
        assertEquals(100.0, node.getBoundsRef().getWidth(), 0.0);
    }

}
