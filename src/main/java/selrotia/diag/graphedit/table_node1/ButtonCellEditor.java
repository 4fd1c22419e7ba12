/*
 * Shows a table cell as a push button and, when the button stops editing, runs a table command
 * chosen by the button's action command. getTableCellEditorComponent colours the button, fills its
 * text through showValue and sets the editing flag. getCellEditorValue then dispatches "ADD",
 * "REM" or "EDIT_TEXT" against the shared NodeEditTable only while that flag is set, and clears
 * it. The click handler reaches the protected fireEditingStopped through notifyEditingStopped,
 * which makes the JTable ask for the editor value. stopCellEditing clears the flag before calling
 * super, so that path returns the plain value without running a command.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import ts.tables.table0.CellFormatter;
import selrotia.rtf.rtfeditor.RTF_Util;

// Button-cell handling
class ButtonCellEditor extends DefaultCellEditor {

    /**
     * The component actually returned as the editor; the check box passed to the superclass only
     * satisfies its constructor.
     */
    protected JButton button = new JButton();
    protected String buttonCommand;
    /**
     * Set when editing starts and cleared by every getCellEditorValue and stopCellEditing call, so
     * a command runs at most once per edit.
     */
    protected boolean editing;
    final NodeEditTable nodeTable;

    public ButtonCellEditor(NodeEditTable table) {
        super(new JCheckBox());
        nodeTable = table;

        button.setOpaque(true);
        button.addActionListener(new ButtonClickListener(this, table));
    }

    public void setButtonMargin(Insets margin) {
        button.setMargin(margin);
    }

    public void setButtonFont(Font font) {
        button.setFont(font);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonCommand(String command) {
        button.setActionCommand(command);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean is_selected, int row, int column) {
        // content-text
        if (is_selected) {
            button.setForeground(table.getSelectionForeground());
            button.setBackground(table.getSelectionBackground());
        } else {
            button.setForeground(table.getForeground());
            // Unselected cells use the look-and-feel button colour rather than the table
            // background, so the cell still looks like a button.
            button.setBackground(UIManager.getColor("Button.background"));
        }

        showValue(value);

        editing = true;
        return button;
    }

    void showValue(Object value) {
        // used for update

        setButtonText(""); // text-cells

        // ColData cells show their RTF content as plain text and leave buttonCommand as it was;
        // any other value becomes both the text and buttonCommand, with null giving an empty
        // string.
        if (value instanceof ColData) 
        {
            ColData cd = (ColData) value;
            String rtf = cd.rtfText;
            String txt = RTF_Util.Instance().getTextAs(rtf, true, false, "");
            button.setText(txt);                        
        
        } else 
        {
            buttonCommand = value != null ? value.toString() : "";
            button.setText(buttonCommand);
        }

    }

    public Object getCellEditorValue() {
        // Fallback result when no edit is active or the command is not one of the three handled
        // ones.
        Object rv = buttonCommand;

        if (editing) 
        {
            NodeEditTable jt = this.nodeTable;
            // The command comes from setButtonCommand, not from the cell value shown by showValue.
            String cmd = this.button.getActionCommand();
            boolean ok = true;
            // Read before dispatch because EDIT_TEXT edits this cell and the unhandled-command
            // message reports it.
            int r = jt.getEditingRow();
            int c = jt.getEditingColumn();

            // MAIN DISPATCHER
            if ("ADD".equals(cmd)) 
            {
                // add row
                ok = false;

                // stop any editing
                CellFormatter.stopEditing(jt);

                int rc_model = nodeTable.tableModel.getRowCount();
                int cc_model = nodeTable.tableModel.getColumnCount();
                int sr = jt.getSelectedRow();
                System.out.println("add sr=" + sr);
                if (sr > -1) 
                {
                    // Copies the selected row; ColData cells go through the copy constructor, so
                    // the new row gets its own cell objects instead of sharing them with the
                    // source row.
                    Vector vc = new Vector();
                    for (int col = 0; col < cc_model; col++) 
                    {
                        Object obj = nodeTable.tableModel.getValueAt(sr, col);
                        if (obj instanceof ColData) 
                        {
                            ColData cd = (ColData) obj;
                            obj = new ColData(cd);
                        }
                        vc.add(obj);
                    }

                    nodeTable.tableModel.insertRow(sr, vc);
                }

                // The JTable stores the returned value when it handles the stop, so each handled
                // command returns emptyMarker.
                rv = nodeTable.emptyMarker;

            } else if ("REM".equals(cmd)) 
            {
                // remove row
                ok = false;

                // stop any editing
                CellFormatter.stopEditing(jt);

                // Removal is refused while the table shows two or fewer rows, so at least two rows
                // always remain.
                if (jt.getRowCount() > 2) 
                {
                    int sr = jt.getSelectedRow();
                    System.out.println("rem sr=" + sr);
                    if (sr > -1) {
                        nodeTable.tableModel.removeRow(sr);

                        // mark next row as selected
                        int row_c = jt.getRowCount();
                        // Keeps the same index selected, clamped to the new last row: with 5 rows
                        // and row 4 removed, 4 rows remain and row 3 is selected.
                        int row = sr;
                        if (row >= row_c) {
                            row = row_c - 1;
                        }
                        jt.setRowSelectionInterval(row, row);
                    }
                }

                rv = nodeTable.emptyMarker;

            } else if ("EDIT_TEXT".equals(cmd)) 
            {
                System.out.println("Table_Node_EditTable.Button_TableCellEditor.getCellEditorValue_EDIT_TEXT");
                Component com = getComponent();
                ok = false;

                // show dialog to enter text and format 
                Map mp = jt.editCellsAt(r, c, false);
                if (mp != null) {
                    // editCellsAt takes a table column while setCellProperties takes a
                    // data-relative one: with data starting at column 2, column 5 becomes 3. A
                    // null map leaves the cell unchanged.
                    int col1 = jt.getDataStartColumn();
                    jt.setCellProperties(r, c - col1, mp);
                }
                rv = nodeTable.emptyMarker;
            }

            if (ok) {
                // unhandled command
                String tit = cmd + "R,C=" + r + "," + c;
                JOptionPane.showMessageDialog(this.button, tit);
            }
        }

        editing = false;
        return rv;
    }

    public boolean stopCellEditing() {
        editing = false;
        return super.stopCellEditing();
    }

    // gives the button listener access to the protected fireEditingStopped
    static void notifyEditingStopped(ButtonCellEditor editor) {
        editor.fireEditingStopped();
    }
}
