/*
 * Action listener that puts a fixed string, captured when the listener is built, on the system
 * clipboard each time its action fires.
 */
package selrotia.rank;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClipboardCopyListener implements ActionListener {
    final String text;
    ClipboardCopyListener(String text) {
        super();
        this.text = text;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        StringSelection str = new StringSelection(this.text);
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The selection object acts as both the contents and the clipboard owner.
        clip.setContents(str, str);
    }
}
