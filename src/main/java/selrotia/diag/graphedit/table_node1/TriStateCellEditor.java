/*
 * Edits a ColData divider with a tri-state check box on a single click. The custom delegate maps
 * the cell's divider onto the box. A click reaches only SelectionToggleListener, which stops
 * editing, and stopCellEditing then caches the box's SelectionState as the editor value, so the
 * table receives a SelectionState rather than a Boolean.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;

import ts.gui.SelectionState;
import ts.gui.TriStateCheckBox;

class TriStateCellEditor extends DefaultCellEditor {

    Object value;
    final NodeEditTable nodeTable;

    TriStateCellEditor(NodeEditTable table) {
        super(new TriStateCheckBox()); // tri-state
        this.nodeTable = table;
        setClickCountToStart(1); // use single click for tri-state

        // set editor component
        TriStateCheckBox renderer = (TriStateCheckBox) getComponent();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);

        renderer.removeActionListener(delegate);
        // The box is also removed as its own action listener, leaving SelectionToggleListener as
        // the only click handler.
        renderer.removeActionListener(renderer);
        renderer.addActionListener(new SelectionToggleListener(this, table));
        
        delegate = new TriStateEditorDelegate(this, table, renderer);
    }

    public boolean stopCellEditing() {
        // store value
        value = delegate.getCellEditorValue();

        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return value;
    }

    // Nested here: Java 17 lets only subclasses of DefaultCellEditor extend its protected EditorDelegate.
    static class TriStateEditorDelegate extends DefaultCellEditor.EditorDelegate {

        final NodeEditTable nodeTable;
        final TriStateCheckBox checkBox;
        final TriStateCellEditor editor;

        TriStateEditorDelegate(TriStateCellEditor editor,
                NodeEditTable table,
                TriStateCheckBox box) {
            editor.super();

            this.editor = editor;
            this.nodeTable = table;
            this.checkBox = box;
        }

        // re-implement
        public void setValue(Object value) {
            // A null divider shows MIDSTATE. Values that are not ColData leave the box unchanged.
            if (value instanceof ColData) {
                ColData cd = (ColData) value;
                Boolean bf = cd.divider;
                if (bf == null) {
                    this.checkBox.setState(SelectionState.MIDSTATE);
                } else {
                    this.checkBox.setState(bf ? SelectionState.SELECTED : SelectionState.UNSELECTED);
                }
            }
        }

        // re-implement
        public Object getCellEditorValue() {
            return checkBox.getState();
        }

    }
}
