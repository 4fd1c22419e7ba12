/*
 * Shows modal JOptionPane boxes for errors, warnings, infos and yes/no questions. Every public
 * method ends in show or ask, which flatten their arguments into one array of lines through lines
 * and addLines and pass it to JOptionPane. Titles are looked up in Messages by key through text. A
 * message box with no lines shows its title as the only line, and a question shows an empty line.
 */
package ts.gui.window;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import ts.gui.Messages;

/**
 * Modal message boxes: errors, infos, warnings and yes/no questions. Message arguments may be
 * texts, arrays or lists of texts (one line each) and throwables (their message).
 */
public class MessageBoxes
{
	protected MessageBoxes()
	{
	}

	/** A modifiable list holding the given texts. */
	public static List toList(String... texts)
	{
		return texts != null ? new ArrayList(Arrays.asList(texts)) : new ArrayList();
	}

	private static void addLines(List lines, Object o)
	{
		// Collections and arrays are walked element by element, nested ones too, so {"a", {"b",
		// "c"}} gives the three lines a, b, c. A throwable gives its localized message, which
		// String.valueOf turns into "null" when the throwable has none. Null elements add no line.
		if (o instanceof Collection)
			for (Object e : (Collection) o)
				addLines(lines, e);
		else if (o != null && o.getClass().isArray())
			for (int i = 0; i < Array.getLength(o); i++)
				addLines(lines, Array.get(o, i));
		else if (o instanceof Throwable)
			lines.add(String.valueOf(((Throwable) o).getLocalizedMessage()));
		else if (o != null)
			lines.add(o.toString());
	}

	private static Object[] lines(Object[] parts, String ifEmpty)
	{
		List lines = new ArrayList();
		// The whole parts array goes in as one object so the array branch walks it; a null parts
		// array adds no line.
		addLines(lines, parts);
		// Without this fallback an argument list that gives no lines would show an empty box.
		if (lines.isEmpty())
			lines.add(ifEmpty);
		// JOptionPane puts each element of an Object array on its own line.
		return lines.toArray();
	}

	private static String text(String key)
	{
		return Messages.getInstance().Get(key);
	}

	private static void show(Component parent, Object[] parts, String titleKey, int messageType)
	{
		// The title text is looked up once and serves both as the window title and as the fallback
		// line.
		String title = text(titleKey);
		JOptionPane.showMessageDialog(parent, lines(parts, title), title, messageType);
	}

	// ------------------------------------------------------------------ messages

	public static void showError(Component parent, Object... message)
	{
		show(parent, message, "&Fehler", JOptionPane.ERROR_MESSAGE);
	}

	public static void showErrors(Component parent, String[] messages)
	{
		// The cast hands the array over as the varargs array itself, so each text becomes its own
		// line.
		showError(parent, (Object[]) messages);
	}

	public static void showWarning(Component parent, Object... message)
	{
		show(parent, message, "&Warnung", JOptionPane.WARNING_MESSAGE);
	}

	public static void showInfo(Component parent, Object... message)
	{
		show(parent, message, "&Hinweis", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessage(Component parent, Object... message)
	{
		show(parent, message, "&Hinweis", JOptionPane.PLAIN_MESSAGE);
	}

	public static void showMessages(Component parent, Object... messages)
	{
		showMessage(parent, messages);
	}

	public static void showDirectoryError(Component parent, String dir)
	{
		// The quotes around the directory make leading or trailing blanks in the path visible.
		showError(parent, text("&Verzeichnis_ungueltig"), "'" + dir + "'");
	}

	public static void showDirectoryErrorDetails(Component parent, String dir, String text1, String text2)
	{
		showError(parent, text("&Verzeichnis_ungueltig"), "'" + dir + "'", text1, text2);
	}

	public static void showInvalidPath(Component parent, String path)
	{
		showError(parent, text("&Pfad_ungueltig"), path);
	}

	public static void showNotFound(Component parent, String[] texts)
	{
		// The texts array is nested after the heading, and addLines flattens it into one line per
		// text.
		showError(parent, text("&File_not_found"), texts);
	}

	public static void showNotAllowed(Component parent, String path)
	{
		showError(parent, text("&Nicht_erlaubt"), path);
	}

	public static void showReservedDirError(Component parent, String dir)
	{
		showError(parent, text("&Reserviertes_Verzeichnis"), dir);
	}

	/** Reports that the named dialog could not be built. */
	public static void showDialogMissing(String dialogName)
	{
		// With a null parent, JOptionPane places the box over its default frame rather than over a
		// window of the caller.
		showError(null, text("&Dialog_nicht_verfuegbar"), dialogName);
	}

	public static void showNotAvailable(String dialogName)
	{
		showDialogMissing(dialogName);
	}

	public static void notifyMissingContent(Component parent)
	{
		showError(parent, text("&Dialog_nicht_verfuegbar"));
	}

	public static void show(Component parent)
	{
		notifyMissingContent(parent);
	}

	// ------------------------------------------------------------------ questions

	/**
	 * Yes/No/Cancel box; a null title gives the question title.
	 *
	 * @return 0 yes, 1 no, 2 cancel, -1 closed
	 */
	public static int showConfirmDialog(Component parent, String title, Icon icon, int messageType, Object[] messages)
	{
		return ask(parent, title, icon, messageType, messages, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Yes/No box.
	 *
	 * @return 0 yes, 1 no, -1 closed
	 */
	public static int showQuestion(Component parent, String title, Icon icon, int messageType, Object[] messages)
	{
		return ask(parent, title, icon, messageType, messages, JOptionPane.YES_NO_OPTION);
	}

	public static int showDialog(Component parent, String title, Icon icon, int messageType, Object[] messages)
	{
		return showQuestion(parent, title, icon, messageType, messages);
	}

	private static int ask(Component parent, String title, Icon icon, int messageType, Object[] messages, int optionType)
	{
		// A null title falls back to the question title from Messages.
		if (title == null)
			title = text("&Query");
		// The empty fallback line keeps the box from showing its title twice. The result is
		// JOptionPane's option value: 0 yes, 1 no, 2 cancel, and -1 when the box is closed.
		return JOptionPane.showConfirmDialog(parent, lines(messages, ""), title, optionType, messageType, icon);
	}
}
