/*
 * An action listener that calls refresh on its owning pane whenever any action reaches it,
 * ignoring the event itself.
 */
package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

    final RefreshablePane owner;

    RefreshListener(RefreshablePane owner) {
        this.owner = owner;
    }

    /** Refresh action */
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.refresh();
    }

}
