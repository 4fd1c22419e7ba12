package selrotia.texteditor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
		assertTrue(frame.getTitle(), frame.getTitle().matches("Text - .*a:Anna"));
		assertFalse(frame.isModified());

		frame.getDocument().getEditor().getTextPane().getDocument().insertString(0, "Neu ", null);
		assertTrue(frame.isModified());
		assertTrue(frame.getTitle().startsWith("*"));
		assertTrue(frame.loadFromIni(map));
		assertFalse(frame.isModified());
		assertFalse(frame.getTitle().startsWith("*"));

		EditorDocument saved = EditorDocument.open(file.getPath());
		assertTrue(saved.getContent(), saved.getContent().contains("Neu Hallo Welt"));
		assertEquals("Anna", saved.getProperties().getProperty("GRAPH.PROZESSOWNER"));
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
		text.setText(new String(new char[GraphDialog.MAX_TEXT_LENGTH + 1]));
		assertEquals(-1, dialog.validateInput());
		text.setText("Beschreibung");
		assertEquals(0, dialog.validateInput());
		((JTextField) dialog.graph.get("GRAPH.NZ")).setText("");
		((JTextField) dialog.graph.get("GRAPH.PROZESSOWNER")).setText(new String(new char[GraphDialog.MAX_PROPERTY_LENGTH + 1]));
		assertEquals(-3, dialog.validateInput());
		((JTextField) dialog.graph.get("GRAPH.PROZESSOWNER")).setText("Bert");

		Properties result = dialog.getResultProperties();
		assertEquals("Bert", result.getProperty("GRAPH.PROZESSOWNER"));
		assertEquals("1", result.getProperty("GRAPH.PROZESSOWNER.ID"));
		assertEquals("Beschreibung", result.getProperty("GRAPH.TEXT"));
		assertFalse(result.containsKey("GRAPH.NZ"));
		assertFalse(result.containsKey("RTFEDEF"));
	}
}
