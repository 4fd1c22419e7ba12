package selrotia.diag.graphedit.table_node1;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;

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

        // Both listeners are removed so a click is handled only by SelectionToggleListener.
        renderer.removeActionListener(delegate);
        renderer.removeActionListener(renderer);
        renderer.addActionListener(new SelectionToggleListener(this, table));
        
        // Replaced after rewiring, so setValue and the stored value go through the tri-state
        // delegate.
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
}
