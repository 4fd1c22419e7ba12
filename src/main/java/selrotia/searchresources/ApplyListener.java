/*
 * Relays any action from an apply panel to the dialog's applyListener as a new event with source
 * owner.applySource, id 0 and command "APPLY".
 */
package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

    final ApplyPanel owner;

    final SearchDialog dialog;

    ApplyListener(SearchDialog dialog, ApplyPanel owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    /** Apply action on dialog panel */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The incoming event is not passed on, so receivers see only applySource and cannot tell
        // which control fired.
        final ActionEvent ae = new ActionEvent(owner.applySource,
                0, "APPLY");
        dialog.applyListener.actionPerformed(ae);
    }

}
