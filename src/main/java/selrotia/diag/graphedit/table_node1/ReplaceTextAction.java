/*
 * Applies one value to every selected cell. A selection starting in a data column goes to
 * setTextAt. A selection starting in a row-height or width column prompts for a number, written as
 * a Double into height cells or as an int into the ColData width of width cells; afterwards the
 * height column's row text and the row 0 format value are refreshed. Selections in the first row
 * or in button columns change nothing.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import ts.gui.DialogSupport;
import ts.gui.Messages;
import ts.tables.table0.CellFormatter;
import core.util.NumberParser;
import core.util.StringUtil;

class ReplaceTextAction extends AbstractAction {

    final NodeEditTable model;
    final NodeEditTable table;

    ReplaceTextAction(NodeEditTable model, NodeEditTable jtable) {
        this.model = model;
        this.table = jtable;
    }

    public void actionPerformed(ActionEvent e) {
        System.out.println("Table_Node_EditTable.replace_text");

        Container tab = this.table.getParent();
        String ds = "Replace";
        String qs = ts.gui.Messages.getInstance().Get("&Wert");
        int msg = JOptionPane.QUESTION_MESSAGE;
        Object ic = null;
        Object[] choices = {"rrrrr"};

        int[] selRows = this.table.getSelectedRows();
        int[] selCols = this.table.getSelectedColumns();

        int selRowsLen = selRows!=null ? selRows.length : 0;
        if (selRowsLen < 1)
            return;

        int selColsLen = selCols!=null ? selCols.length : 0;
        if (selColsLen < 1)
            return;

        int row0 = selRows[0];
        int col0 = selCols[0];

        int r_dat = model.getFirstDataRow(); // data-rows begin with this row

        // JTable returns selected rows in ascending order, so row0 is the topmost selected row and
        // any selection reaching above the first data row is refused with a message.
        if (row0 < r_dat) {
            JOptionPane.showMessageDialog(this.table.getParent(), "Erste Zeile kann nicht mit Ersetzen bearbeitet werden.");
            return;
        }

        if (col0 < model.getButtonColumnCount())
            return; // buttons

        // The whole selection goes to setTextAt with no prompt here, even if it also covers height
        // or width columns.
        if (col0 >= model.getDataStartColumn()) 
        {
            model.setTextAt(selRows,selCols,null);
            return;
        }

        // The kind is decided by the first selected column; each later column is written only if
        // it is of the same kind, so when a height column comes first, any selected width columns
        // are skipped.
        boolean set_height = model.isRowHeightColumn(col0);
        boolean set_width = model.isWidthColumn(col0);

        if (!set_height && !set_width)
            return;

        String tit = "";

        // Width cells hold ColData, so the prompt is prefilled with the width; other cells use their
        // formatted value.
        Object txto = this.table.getValueAt(row0, col0);
        if (txto instanceof ColData) 
        {
            ColData cd = (ColData) txto;
            tit = String.valueOf(cd.width);
        } else {
            tit = CellFormatter.formatValue(this.table, txto, row0, col0);
        }
        
        DialogSupport.prepare();
        tit = JOptionPane.showInputDialog(tab, qs, tit);
        System.out.println("ReplaceText: 1: " + tit);

        tit = StringUtil.toString(tit, true, "");
        if (tit == null || tit.length() < 1) 
            return;

        Number n = NumberParser.parse(Formats.numberFormat, tit, null);

        if (n == null) {
            return;
        }
        System.out.println("ReplaceText: 2: " + n);
        Double dv = n.doubleValue();
        // Height keeps the fraction and width truncates it: input 12.7 gives 12.7 for height and
        // 12 for width.
        int width = n.intValue();

        for (int ci = 0; ci < selColsLen; ci++) 
        {
            int col = selCols[ci];

            boolean set_height_r = set_height;
            boolean set_width_r = set_width;

            if (set_height_r) {
                if (!model.isRowHeightColumn(col)) {
                    set_height_r = false;
                } // by columns
            }
            if (set_width_r) {
                if (!model.isWidthColumn(col)) {
                    set_width_r = false;
                }
            }

            // set values
            for (int ri = 0; ri < selRowsLen; ri++) 
            {
                int row = selRows[ri];
                if (set_height_r) {
                    // set height
                    this.table.setValueAt(dv, row, col);
                } else if (set_width_r) {
                    // set width
                    Object o = this.table.getValueAt(row, col);
                    // Width cells must hold ColData. The width is changed in place, so no
                    // setValueAt runs and the fire call below is what tells listeners.
                    ColData cd = (ColData) o;
                    cd.width = width;
                }
                if (row >= r_dat) {
                    this.table.tableModel.fireTableCellUpdated(row, col);
                }
            } // rows
        } // cols   

        model.loadRowText(model.rowHeightColumn); // update text
        Double d = null;
        // With exactly one entry in percentValues, that value goes into row 0 of the height
        // column; with none or several, null is written.
        if (model.percentValues.size() == 1) {
            d = model.percentValues.first();
        }
        model.tableModel.setValueAt(d, 0, model.rowHeightColumn); // update format-text
        model.tableModel.fireTableRowsUpdated(0, 0);

        this.table.repaint(); // update display
    }

}
