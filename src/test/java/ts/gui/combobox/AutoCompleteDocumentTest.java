/*
 * Checks the document that an editable, auto-completing combo box puts into its editor. Inserting
 * a prefix fills in the first item that starts with it, case aside, and selects the added part.
 * Text that starts no item is refused.
 */
package ts.gui.combobox;

import static org.junit.Assert.*;

import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

import ts.gui.ExtendedComboBox;

public class AutoCompleteDocumentTest
{
	private final ExtendedComboBox box = new ExtendedComboBox(new Object[] { "Apple", "Banana", "Cherry" });
	private JTextComponent editor;

	@Before
	public void setUp()
	{
		box.setAutoComplete(true);
		box.setEditable(true);
		editor = (JTextComponent) box.getEditor().getEditorComponent();
		// Guards the other tests: they only mean something if this document class is in use.
		assertTrue(editor.getDocument() instanceof AutoCompleteDocument);
	}

	@Test
	public void typedPrefixIsCompletedFromItems() throws Exception
	{
		editor.getDocument().insertString(0, "ba", null);
		assertEquals("Banana", editor.getText());
		assertEquals("Banana", box.getSelectedItem());
		// "ba" matched "Banana" regardless of case, and the part after the two typed characters
		// stays selected so further typing replaces it.
		assertEquals("nana", editor.getSelectedText());
	}

	/** Text that no item starts with is refused: the editor goes back to the selected item. */
	@Test
	public void prefixMatchingNothingKeepsSelection() throws Exception
	{
		box.setSelectedItem("Cherry");
		editor.getDocument().remove(0, editor.getDocument().getLength());
		editor.getDocument().insertString(0, "x", null);
		assertEquals("Cherry", editor.getText());
		assertEquals("Cherry", box.getSelectedItem());
	}
}
