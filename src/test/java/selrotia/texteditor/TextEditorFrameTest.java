/*
 * Tests the text editor frame and the properties dialog on small .eyt text files in a temporary
 * folder. A frame loads a file through loadFromMap, with the path under INI.PATH, and is then
 * given that path; its title then shows the file name and the owner. An edit marks the frame
 * modified and puts a star before the title until loadFromIni writes the text back, which
 * EditorDocument.open then confirms on disk. Menu actions that open modal dialogs are driven by
 * answerDialog, which finds the shown BaseDialog, fills its first text field and presses OK.
 */
package selrotia.texteditor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ts.gui.window.BaseDialog;

public class TextEditorFrameTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aTextIsOpenedEditedAndSaved() throws Exception
	{
		File file = new File(tmp.newFolder("TEXTE"), "a.eyt");
		Files.write(file.toPath(), ("<text author=\"t\" version=\"1\"><prop key=\"GRAPH.PROZESSOWNER\">Anna</prop>"
				+ "<content>Hallo Welt</content></text>").getBytes("UTF-8"));
		TextEditorFrame frame = new TextEditorFrame();
		frame.createEditor();
		Map map = new HashMap();
		map.put("INI.PATH", file.getPath());
		assertTrue(frame.loadFromMap(map));
		frame.setFilePath(file.getPath());
		// The title must read "Text - ", then the file name a and, after a colon, the owner Anna.
		assertTrue(frame.getTitle(), frame.getTitle().matches("Text - .*a:Anna"));
		assertFalse(frame.isModified());

		// Inserting into the editor's text document is enough to set the modified flag and put a
		// star before the title.
		frame.getDocument().getEditor().getTextPane().getDocument().insertString(0, "Neu ", null);
		assertTrue(frame.isModified());
		assertTrue(frame.getTitle().startsWith("*"));
		// loadFromIni writes the edited text to the file and clears the modified mark; the file
		// read below holds the edit and still has the owner property.
		assertTrue(frame.loadFromIni(map));
		assertFalse(frame.isModified());
		assertFalse(frame.getTitle().startsWith("*"));

		EditorDocument saved = EditorDocument.open(file.getPath());
		assertTrue(saved.getContent(), saved.getContent().contains("Neu Hallo Welt"));
		assertEquals("Anna", saved.getProperties().getProperty("GRAPH.PROZESSOWNER"));
	}

	/**
	 * The text menu's file import puts an .rtf file's content in the open text, marked modified and
	 * written only by Save; a change in the properties dialog marks the title too.
	 */
	@Test
	public void aFileIsImportedAndPropertiesMarkTheTitle() throws Exception
	{
		File file = new File(tmp.newFolder("TEXTE"), "a.eyt");
		Files.write(file.toPath(), ("<text author=\"t\" version=\"1\"><prop key=\"GRAPH.PROZESSOWNER\">Anna</prop>"
				+ "<content>Hallo Welt</content></text>").getBytes("UTF-8"));
		File rtf = tmp.newFile("in.rtf");
		Files.write(rtf.toPath(), "{\\rtf1\\ansi Importiert}".getBytes("UTF-8"));
		TextEditorFrame frame = new TextEditorFrame();
		frame.createEditor();
		Map map = new HashMap();
		map.put("INI.PATH", file.getPath());
		assertTrue(frame.loadFromMap(map));
		frame.setFilePath(file.getPath());

		answerDialog(frame, "DATEI_IMPORTIEREN", rtf.getPath());
		assertEquals("Importiert", frame.getDocument().getEditor().getPlainText().trim());
		assertTrue(frame.getTitle(), frame.getTitle().matches("\\*Text - .*a:Anna"));
		// The import has not touched the file yet; only the following loadFromIni writes it.
		assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Importiert"));
		assertTrue(frame.loadFromIni(map));
		EditorDocument saved = EditorDocument.open(file.getPath());
		assertTrue(saved.getContent().contains("Importiert"));
		assertEquals("Anna", saved.getProperties().getProperty("GRAPH.PROZESSOWNER"));

		// Changing the owner in the properties dialog updates the name in the title and marks the
		// title modified.
		answerDialog(frame, "EDIT_EIGENSCHAFTEN", "Bert");
		assertTrue(frame.getTitle(), frame.getTitle().matches("\\*Text - .*a:Bert"));
	}

	/** Clicks the text menu's item and, in the dialog it opens, puts the text in the first field and presses OK. */
	private static void answerDialog(TextEditorFrame frame, String command, String text) throws Exception
	{
		// Menu 0 of the editor's menu bar is the text menu, which is searched for the command.
		JMenu menu = frame.getDocument().getEditor().getMenuBar().getMenu(0);
		// doClick is queued with invokeLater because the item opens a modal dialog, which would
		// block this thread if it were clicked here.
		for (Component item : menu.getMenuComponents())
			if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand()))
				SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
		BaseDialog dialog = null;
		// Polls up to 50 times at 100 ms intervals, about five seconds, for a showing BaseDialog;
		// if several are showing, the last one listed wins.
		for (int i = 0; i < 50 && dialog == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				dialog = w.isShowing() && w instanceof BaseDialog ? (BaseDialog) w : dialog;
		// A final copy, so that the lambda can use it.
		BaseDialog shown = dialog;
		// Filling the field and pressing OK run on the event thread; the next empty invokeAndWait
		// lets the events that onOk posts finish before the caller checks.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) firstField(shown.getContentPane())).setText(text);
			shown.onOk();
		});
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static Component firstField(Container c)
	{
		// Depth first: returns the first JTextField found, searching inside a child before its
		// later siblings, or null when there is none.
		for (Component k : c.getComponents())
		{
			Component f = k instanceof JTextField ? k : k instanceof Container ? firstField((Container) k) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	@Test
	public void thePropertiesDialogChecksLengthsAndKeepsIds()
	{
		GraphDialog dialog = new GraphDialog();
		dialog.init();
		Properties props = new Properties();
		props.setProperty("GRAPH.PROZESSOWNER", "Anna");
		props.setProperty("GRAPH.PROZESSOWNER.ID", "1");
		props.setProperty("GRAPH.NZ", "x");
		props.setProperty("RTFEDEF", "y");
		dialog.setProperties(props);
		JTextArea text = (JTextArea) ((JScrollPane) dialog.graph.get("GRAPH.TEXT")).getViewport().getView();
		// A string of MAX_TEXT_LENGTH + 1 NUL characters; only its length matters, one over the
		// limit, which makes validateInput return -1.
		text.setText(new String(new char[GraphDialog.MAX_TEXT_LENGTH + 1]));
		assertEquals(-1, dialog.validateInput());
		text.setText("Beschreibung");
		// 0 means the input passes.
		assertEquals(0, dialog.validateInput());
		((JTextField) dialog.graph.get("GRAPH.NZ")).setText("");
		((JTextField) dialog.graph.get("GRAPH.PROZESSOWNER")).setText(new String(new char[GraphDialog.MAX_PROPERTY_LENGTH + 1]));
		// An empty GRAPH.NZ together with an owner one character over MAX_PROPERTY_LENGTH gives
		// -3.
		assertEquals(-3, dialog.validateInput());
		((JTextField) dialog.graph.get("GRAPH.PROZESSOWNER")).setText("Bert");

		// The result keeps the owner's ID from the input properties, takes the fields as edited,
		// leaves out GRAPH.NZ once it is empty and drops RTFEDEF.
		Properties result = dialog.getResultProperties();
		assertEquals("Bert", result.getProperty("GRAPH.PROZESSOWNER"));
		assertEquals("1", result.getProperty("GRAPH.PROZESSOWNER.ID"));
		assertEquals("Beschreibung", result.getProperty("GRAPH.TEXT"));
		assertFalse(result.containsKey("GRAPH.NZ"));
		assertFalse(result.containsKey("RTFEDEF"));
	}
}
