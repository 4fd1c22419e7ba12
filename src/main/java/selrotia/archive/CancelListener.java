/*
 * Ends the archive dialog without archiving by setting the shared option pane's value to -1, which
 * ends showDialog's modal wait.
 */
package selrotia.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

    final ArchiveDialog dialog;

    CancelListener(ArchiveDialog parent) {
        dialog = parent;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        System.out.println("cancel pressed");
        dialog.optionPane.setValue(-1);
    }

}
