package selrotia.rtf.rtfeditor;

import static org.junit.Assert.*;

import org.junit.Test;

public class RTF_UtilTest
{
	/**
	 * The sample is in SansSerif at fs28 (RTF counts in half points, so 14 pt), centred with qc,
	 * and has a bold group. Its text holds <&> for the HTML escaping checks, and it has two
	 * paragraphs.
	 */
	private static final String RTF = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss SansSerif;}\\f0\\fs28\\qc Hello {\\b bold} <&>\\par second\\par}";

	@Test
	public void rtfToPlainTextToRtfKeepsTheTextAndTheFormat()
	{
		RTF_Util u = RTF_Util.Instance();
		String plain = u.getPlainText(RTF);
		assertEquals("Hello bold <&>\nsecond", plain);
		// The appended ä and € are outside ASCII and survive the round trip. The updated RTF keeps
		// the first character's size and the first paragraph's alignment.
		String rtf = u.updateRtfTextFromPlainText(RTF, plain + " \u00e4\u20ac", null);
		assertTrue(u.isRTFText(rtf));
		assertEquals(plain + " \u00e4\u20ac", u.getPlainText(rtf));
		// the format of the first character and paragraph: 14 pt, centered
		assertTrue(rtf, rtf.contains("\\fs28") && rtf.contains("\\qc"));
		// a text that is no RTF is the plain text itself
		assertEquals("new", u.updateRtfTextFromPlainText("old", "new", null));
	}

	@Test
	public void getTextAsConvertsOnlyRtf()
	{
		RTF_Util u = RTF_Util.Instance();
		// A true second argument converts RTF to text, joining paragraphs with the given
		// separator. Text that is not RTF comes back unchanged, a false second argument returns
		// the RTF as is, and null gives null.
		assertEquals("Hello bold <&>|second", u.getTextAs(RTF, true, true, "|"));
		assertEquals("plain\n", u.getTextAs("plain\n", true, true, "|"));
		assertEquals(RTF, u.getTextAs(RTF, false, true, ""));
		assertNull(u.getTextAs(null, true, true, ""));
		// A false third argument keeps one line break from the two trailing paragraph breaks; a
		// true one removes them all.
		assertEquals("a\n", u.getTextAs("{\\rtf1 a\\par\\par}", true, false, ""));
		assertEquals("a", u.getTextAs("{\\rtf1 a\\par\\par}", true, true, ""));
	}

	@Test
	public void rtfWithBoldGivesHtmlWithBoldAlignmentAndEscapedText()
	{
		String html = RTF_Util.rtfToHtml(RTF, false, "");
		assertTrue(html, html.startsWith("<html>"));
		assertTrue(html, html.contains("<b>bold</b>"));
		assertTrue(html, html.contains("<p style=\"text-align: center\">"));
		assertTrue(html, html.contains("&lt;&amp;&gt;"));
		// The footer text is added only when the second argument is false.
		assertTrue(RTF_Util.convertToHtml(RTF, false, "Footer").contains("Footer"));
		assertFalse(RTF_Util.convertToHtml(RTF, true, "Footer").contains("Footer"));
	}
}
