package ts.tables.sshtable;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import core.util.ClipboardUtil;
import ts.gui.Messages;

/**
 * Base of the operations on a CellTable: clipboard access, messages, and the key of each
 * operation (see CellTable, which binds them).
 */
public class BaseTableOp {

	/** The key of the operation with the given ID, or null; subclasses name theirs. */
	public KeyStroke getKeyStroke(String id) {
		return null;
	}

	public KeyStroke keyStrokeFor(String id) {
		return getKeyStroke(id);
	}

	public Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	/** The clipboard's text, or null. */
	public String getClipboardText() {
		return ClipboardUtil.Instance().getText(null);
	}

	/** The rows inserted when no text is given: those on the clipboard. */
	public String getDefaultContent() {
		return getClipboardText();
	}

	/**
	 * Logs logText and tells the user: message and title are message keys, type "info" or
	 * "error".
	 */
	public void showInfo(CellTable table, String type, String message, String title, String logText) {
		System.out.println(logText);
		Messages m = Messages.getInstance();
		JOptionPane.showMessageDialog(table, m.Get("&" + message), m.Get("&" + title),
				"error".equals(type) ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	public void showNotice(CellTable table, String type, String message, String title, String logText) {
		showInfo(table, type, message, title, logText);
	}
}
