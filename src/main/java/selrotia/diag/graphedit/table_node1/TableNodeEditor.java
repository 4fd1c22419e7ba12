package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.geom.Rectangle2D;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import ts.gui.window.OwnerInfo;
import ts.tables.table0.CellFormatter;

import selrotia.SelroTiaMsg;
import selrotia.diag.GraphPane;
import selrotia.diag.graphedit.GraphEditor;
import selrotia.diag.node.Table_Node;

/**
 * The editor of a table node (GraphEditor.edit opens it): the table (TableNodeEditPanel) on the
 * first page, the node's categories (GraphEditor) on the second, the node's width
 * above them. Its PreviewDialog shows the edits on the node (refresh) and brings the node back as
 * it was (undo); OK keeps the edits, Cancel drops them.
 */
public class TableNodeEditor {

    JTabbedPane pageSelector = new JTabbedPane();
    TableNodeEditPanel firstPage = new TableNodeEditPanel();
    GraphEditor secondPage;
    // the node's width: the table's total width (B)
    JSpinner widthField;

    private final GraphPane pane;
    private final Table_Node node;
    private final Properties initialProps;
    private final Rectangle2D initialBounds;

    public TableNodeEditor(GraphPane pane, Table_Node node) {
        this.pane = pane;
        this.node = node;
        initialProps = (Properties) node.getNodeProps().clone();
        initialBounds = (Rectangle2D) node.getBoundsRef().clone();
        Table_Node copy = (Table_Node) node.clone();
        secondPage = new GraphEditor(copy, copy.getNodeProps(), false, false);
        widthField = new JSpinner(new SpinnerNumberModel(initialBounds.getWidth(), 10.0, 5000.0, 1.0));
        firstPage.editor = this;
        widthField.addChangeListener(new TableCellUpdateListener(this));
        firstPage.setNode(node);
        pageSelector.addTab(SelroTiaMsg.Instance().Get("&Tabelle"), firstPage);
        pageSelector.addTab(SelroTiaMsg.Instance().Get("&Eigenschaften"), secondPage);
    }

    /**
     * Shows the editor modally; true when OK changed the node (only in an editable pane).
     */
    public boolean edit() {
        OwnerInfo owner = new OwnerInfo(pane);
        PreviewDialog dialog = owner.isFrameOwner() ? new PreviewDialog(this, owner.getFrame())
                : new PreviewDialog(this, owner.getDialog());
        dialog.setTitle(SelroTiaMsg.Instance().Get("&Tabelle"));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(SelroTiaMsg.Instance().Get("&Breite") + ":"));
        top.add(widthField);
        dialog.getContentPane().add(top, BorderLayout.NORTH);
        dialog.getContentPane().add(pageSelector, BorderLayout.CENTER);
        dialog.pack();
        dialog.setVisible(true);
        dialog.dispose();
        if (dialog.isConfirmed() && pane.isEditable()) {
            applyPreview();
            return true;
        }
        restoreInitialState();
        return false;
    }

    /**
     * 0 when the table can be applied: every row higher than 0 and every row narrower than the
     * node; else the problem is shown and 1 returned.
     */
    int checkInput() {
        NodeEditTable table = firstPage.tablePanel.table;
        CellFormatter.stopEditing(table);
        table.sumRowHeights();
        String msg = null;
        if (table.percentValues.isEmpty() || table.percentValues.first() <= 0) {
            msg = SelroTiaMsg.Instance().Get("&Zeilenhoehe") + ": " + SelroTiaMsg.Instance().Get("&Wert groesser 0");
        }
        double width = ((Number) widthField.getValue()).doubleValue();
        for (int row = table.getFirstDataRow(); row < table.getRowCount() && msg == null; row++) {
            double rowWidth = 0;
            for (int column = table.getFirstValueColumn(); column < table.getDataStartColumn(); column += 2) {
                rowWidth += ((ColData) table.getValueAt(row, column)).width;
            }
            if (rowWidth >= width) {
                msg = SelroTiaMsg.Instance().Get("&Spaltenbreite in Pixel") + " >= " + SelroTiaMsg.Instance().Get("&Breite");
            }
        }
        if (msg == null) {
            return 0;
        }
        JOptionPane.showMessageDialog(pageSelector, msg, SelroTiaMsg.Instance().Get("&Tabelle"), JOptionPane.WARNING_MESSAGE);
        return 1;
    }

    /**
     * Writes the table, the width and the second page into the node and shows it.
     */
    void applyPreview() {
        double width = ((Number) widthField.getValue()).doubleValue();
        Rectangle2D b = firstPage.nodeCopy.getBoundsRef();
        firstPage.nodeCopy.reshape(b.getX(), b.getY(), width, b.getHeight());
        Table_Node table = (Table_Node) firstPage.getCellData().get("NODE");
        Properties props = (Properties) table.getNodeProps().clone();
        secondPage.applyTo(props);
        node.setNodeProps(props);
        b = node.getBoundsRef();
        node.reshape(b.getX(), b.getY(), width, b.getHeight());
        node.updateFromNodeProps();
        pane.repaintMe();
    }

    /**
     * Brings the node and the pages back to the node as it was when the editor opened.
     */
    void restoreInitialState() {
        node.setNodeProps((Properties) initialProps.clone());
        node.reshape(initialBounds.getX(), initialBounds.getY(), initialBounds.getWidth(), initialBounds.getHeight());
        node.updateFromNodeProps();
        widthField.setValue(initialBounds.getWidth());
        firstPage.setNode(node);
        secondPage.importData(node.getNodeProps());
        pane.repaintMe();
    }
}
