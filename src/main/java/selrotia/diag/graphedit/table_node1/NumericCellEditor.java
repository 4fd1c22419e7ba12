/*
 * Text-field cell editor in the given font whose document is a FilteredDocument over the ten digit
 * characters; editing starts only on a double click.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import ts.gui.FilteredDocument;

class NumericCellEditor extends DefaultCellEditor {
    final NodeEditTable nodeTable;

    // input editor with numeric value
    public NumericCellEditor(NodeEditTable table, Font font) {
        super(new JTextField());
        this.nodeTable = table;

        JTextField edit = (JTextField) getComponent();
        edit.setFont(font);
        edit.setDocument(new FilteredDocument("0123456789"));

        setClickCountToStart(2);
    }
    
}
