/*
 * Tests RtfEditorPane loading, editing, undo and font handling. The pane's undo_redo property
 * changes are recorded by event name, so the test can count the events an edit and an undo send.
 * Font definitions made with RtfFontSpec apply to plain text, while loaded RTF keeps its own
 * format. Whole-text changes to size, alignment and colour must survive a round trip through
 * getRtfText into a new pane.
 */
package selrotia.rtf.rtfeditor;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import core.util.EventSupport;

public class RtfEditorPaneTest
{
	private static final String RTF = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Serif;}\\f0\\fs24 Step {\\b one}\\par}";

	@Test
	public void rtfTextIsShownEditedAndGivesBackPlainTextRtfAndHtml()
	{
		RtfEditorPane pane = RtfEditorFactory.create(null, true, true, false, false, false);
		List<Object> events = new ArrayList<Object>();
		pane.addPropertyChangeListener("undo_redo", e -> events.add(EventSupport.getName(EventSupport.asMap(e.getNewValue()))));
		assertTrue(pane.loadText(RTF, true, true));
		// Events sent while loading are dropped, so the list only counts the edit and the undo
		// below.
		events.clear();
		// Offset 8 is just after "Step one", inside the bold run, so the inserted " two" is bold
		// too and the HTML shows <b>one two</b>.
		pane.getTextPane().setCaretPosition(8);
		pane.getTextPane().replaceSelection(" two");
		assertEquals("Step one two", pane.getPlainText());
		assertEquals("undo_redo", events.get(0));
		String rtf = pane.getRtfText();
		assertEquals("Step one two", RTF_Util.toPlainText(rtf));
		assertTrue(RTF_Util.rtfToHtml(rtf, true, "").contains("<b>one two</b>"));
		pane.undo();
		assertEquals("Step one", pane.getPlainText());
		// One event for the edit and one for the undo make 2.
		assertEquals(2, events.size());
	}

	@Test
	public void definitionIsTheFontOfTextWithoutItsOwn()
	{
		RtfEditorPane pane = new RtfEditorPane();
		// The spec asks for Serif, size 20, bold, alignment 2 and colour #FF0000, which equals
		// Color.red.
		String spec = RtfFontSpec.mergeFont(null, "Serif", "20", true, null, null, "2", "#FF0000");
		pane.loadText("plain", true, true);
		pane.setRtfDef(spec);
		assertTrue(pane.isBold());
		assertEquals(20, pane.getFontSize());
		assertEquals(2, pane.getAlignment());
		assertEquals(Color.red, pane.getFontColor());
		assertTrue(pane.getRtfText(), pane.getRtfText().contains("\\b"));
		// an RTF text keeps its own font under the definition
		pane.loadText(RTF, false, true);
		pane.setRtfEdef(spec);
		assertFalse(pane.isBold());
		assertEquals(12, pane.getFontSize());
		// plain text that replaces a text takes its format, unless the style is reset
		pane.setText("new", false, false);
		assertEquals("Serif", pane.getFontName());
		assertTrue(pane.getStyle().contains("\"family\":\"Serif\""));
		pane.loadText("new", true, true);
		assertEquals("SansSerif", pane.getFontName());
	}

	@Test
	public void wholeTextChangesAndAlignmentSurviveRtf()
	{
		RtfEditorPane pane = new RtfEditorPane();
		pane.loadText(RTF, true, true);
		pane.changeFontSize(18);
		pane.changeFontAlign("C");
		pane.changeFontColor("#0000FF");
		// A colour that cannot be parsed leaves the blue set just before in place.
		pane.changeFontColor("no colour");
		RtfEditorPane back = new RtfEditorPane();
		back.loadText(pane.getRtfText(), true, true);
		assertEquals("Step one", back.getPlainText());
		assertEquals(18, back.getFontSize());
		// Alignment C is read back as 1, which is centred here.
		assertEquals(1, back.getAlignment());
		assertEquals(Color.blue, back.getFontColor());
	}
}
