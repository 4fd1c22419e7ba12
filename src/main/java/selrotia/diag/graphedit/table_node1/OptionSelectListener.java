package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Select text/geometry option in dialog
class OptionSelectListener implements ActionListener {

    final TableNodeEditPanel editPanel;

    OptionSelectListener(TableNodeEditPanel editPanel) {
        this.editPanel = editPanel;
    }

    public void actionPerformed(ActionEvent e) {
        boolean geom = editPanel.geometryBox.isSelected();

        // If both boxes are off, geometry is switched back on, so at least one option stays
        // active.
        if (!editPanel.textBox.isSelected()
                && !geom) // select at least one field
        {
            // if e.g. text-apply-flag is switched of, switch geometry-apply-flag on
            editPanel.geometryBox.setSelected(true);
        }

        // Re-read after the correction so applyLayout sees the final state.
        geom = editPanel.geometryBox.isSelected();
        boolean text = editPanel.textBox.isSelected();

        editPanel.tablePanel.table.applyLayout(geom, text);
	 
    }
}
