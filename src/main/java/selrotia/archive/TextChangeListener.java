/*
 * Reacts to every edit of a watched text document by queuing a RefreshTask on the Swing event
 * thread. The panel is therefore repopulated after the change notification has finished, not
 * during it.
 */
package selrotia.archive;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener {

    final ArchivePanel form;

    TextChangeListener(ArchivePanel panel) {
        form = panel;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        scheduleUpdate();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        scheduleUpdate();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

}
