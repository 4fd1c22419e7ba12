package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

// +-----------------+
// | Checkbox-panels |
// +-----------------+
class CheckBoxCellEditor extends DefaultCellEditor {

    Object value;
    final NodeEditTable nodeTable;

    CheckBoxCellEditor(NodeEditTable table) {
        super(new JCheckBox());
        this.nodeTable = table;

        // editor component
        JCheckBox editor = (JCheckBox) getComponent();
        editor.setHorizontalAlignment(SwingConstants.CENTER);
        
        // The default delegate listener is removed, so each click only commits through
        // StopEditingListener.
        editor.removeActionListener(delegate);
        editor.addActionListener(new StopEditingListener(this, table));
        delegate = new CheckBoxEditorDelegate(this, table, editor);
    }

    /**
     * Only forwards; the shown state comes from CheckBoxEditorDelegate.setValue.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean is_selected, int row, int column) {
        Component rv = super.getTableCellEditorComponent(table, value, is_selected, row, column);
        
        return rv;
    }

    // called before getCellEditorValue
    public boolean stopCellEditing() {
        // store value
        value = delegate.getCellEditorValue();

        // The table reads getCellEditorValue after this fires, so value must already hold the
        // box's Boolean.
        return super.stopCellEditing();
    }

    /**
     * This is null until the first stop.
     */
    public Object getCellEditorValue() {
        return value;
    }

    // Nested here: Java 17 lets only subclasses of DefaultCellEditor extend its protected EditorDelegate.
    static class CheckBoxEditorDelegate extends DefaultCellEditor.EditorDelegate {

        final NodeEditTable nodeTable;
        final JCheckBox checkBox;
        final CheckBoxCellEditor editor;

        CheckBoxEditorDelegate(CheckBoxCellEditor editor,
                NodeEditTable table,
                JCheckBox checkBox) {
            // EditorDelegate is an inner class of DefaultCellEditor, so it must be bound to this
            // editor instance.
            editor.super();

            this.editor = editor;
            this.nodeTable = table;
            this.checkBox = checkBox;
        }

        // re-implement
        public void setValue(Object value) {
            if (value instanceof ColData) {
                ColData cd = (ColData) value;
                Boolean bf = cd.divider;
                // A null divider shows as unchecked. Values that are not ColData leave the box
                // unchanged.
                if (bf == null) {
                    this.checkBox.setSelected(false);
                } else {
                    this.checkBox.setSelected(bf.booleanValue());
                }
            }
        }

        // re-implement
        public Object getCellEditorValue() {
            // This is always a Boolean, so the null state from divider is never returned.
            return checkBox.isSelected();
        }

    }
}
