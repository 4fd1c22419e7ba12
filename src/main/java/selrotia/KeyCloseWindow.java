/*
 * Popup dialog, owned by a Frame or a Dialog, that cannot be resized and closes itself on any key,
 * returning true to report the key as handled.
 */
package selrotia;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import ts.gui.window.PopupDialog;

class KeyCloseWindow extends PopupDialog {
    final AboutDialog owner;

    /**
     * The AboutDialog is only stored here; both constructors apply the same setup.
     */
    KeyCloseWindow(final AboutDialog aboutDialog, final Frame frame) {
        super(frame);
        this.owner = aboutDialog;
        this.setupWindow();
    }

    KeyCloseWindow(final AboutDialog aboutDialog, final Dialog dialog) {
        super(dialog);
        this.owner = aboutDialog;
        this.setupWindow();
    }

    // Ausgelagerte Initialisierung
    private void setupWindow() {
        this.setResizable(false);
    }

    // Close Popup on any key press
    @Override
    public boolean onKey(KeyEvent keyEvent) {
        this.closeWindow();
        return true;
    }

}
