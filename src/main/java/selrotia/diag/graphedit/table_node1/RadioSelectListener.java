package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Apply-option choice (keeps at least one option selected)
class RadioSelectListener implements ActionListener {

    final TableNodeEditPanel editPanel;

    RadioSelectListener(TableNodeEditPanel editPanel) {
        this.editPanel = editPanel;
    }

    public void actionPerformed(ActionEvent e) {
        boolean geom = editPanel.geometryBox.isSelected();
        boolean text = editPanel.textBox.isSelected();

        // If both boxes are off, text is switched back on, so layout always applies at least one
        // option.
        if (!geom && !text) // select at least one field
        {
            // if e.g. geometry-apply-flag is switched of, switch text-apply-flag on
            editPanel.textBox.setSelected(true);
        }

        // Re-read after the correction so applyLayout sees the final state.
        geom = editPanel.geometryBox.isSelected();
        text = editPanel.textBox.isSelected();

        this.editPanel.tablePanel.table.applyLayout(geom, text);

    }

}
