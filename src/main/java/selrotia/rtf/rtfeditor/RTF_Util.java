package selrotia.rtf.rtfeditor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.rtf.RTFEditorKit;

import ts.gui.HtmlUtil;

/**
 * RTF texts (node texts, free texts, table cells): the plain text of an RTF text, an RTF text with
 * a new plain text, the RTF test, and RTF to HTML for the web and PDF exports. Built on Swing's
 * RTFEditorKit.
 */
public class RTF_Util
{
	private static RTF_Util instance;

	public static synchronized RTF_Util Instance()
	{
		if (instance == null)
		{
			instance = new RTF_Util();
		}
		return instance;
	}

	/**
	 * True when the text starts (after blanks) with "{\rtf".
	 */
	public boolean isRTFText(String text)
	{
		return text != null && text.trim().startsWith("{\\rtf");
	}

	/**
	 * Reads an RTF text into doc (which should be empty). RTFEditorKit ends the text with the line
	 * break of the last "\par"; it is removed, so that reading what write gives keeps the text.
	 */
	static void read(String rtf, StyledDocument doc) throws IOException, BadLocationException
	{
		new RTFEditorKit().read(new StringReader(rtf), doc, 0);
		int n = doc.getLength();
		if (n > 0 && "\n".equals(doc.getText(n - 1, 1)))
		{
			doc.remove(n - 1, 1);
		}
	}

	static DefaultStyledDocument read(String rtf) throws IOException, BadLocationException
	{
		DefaultStyledDocument doc = new DefaultStyledDocument();
		read(rtf, doc);
		return doc;
	}

	/**
	 * The RTF text of doc (7 bit: other characters are written as escapes).
	 */
	static String write(Document doc) throws IOException, BadLocationException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new RTFEditorKit().write(out, doc, 0, doc.getLength());
		return out.toString(StandardCharsets.ISO_8859_1);
	}

	/**
	 * The plain text of an RTF text, lines ended by "\n"; a text that is not RTF as it is; null
	 * when the RTF cannot be read.
	 */
	public String getPlainText(String text)
	{
		if (!isRTFText(text)) return text;
		try
		{
			Document doc = read(text);
			return doc.getText(0, doc.getLength());
		}
		catch (IOException | BadLocationException ex)
		{
			return null;
		}
	}

	public static String toPlainText(String text)
	{
		return Instance().getPlainText(text);
	}

	/**
	 * With plain set, the plain text of an RTF text (else the text as it is): with trimLineEnds,
	 * without the line breaks at its end; with a lineSep that is not empty, lines separated by it
	 * instead of "\n". A text that is not RTF is returned as it is, null as null.
	 */
	public String getTextAs(String text, boolean plain, boolean trimLineEnds, String lineSep)
	{
		if (!plain || !isRTFText(text)) return text;
		String s = getPlainText(text);
		if (s == null) return null;
		if (trimLineEnds)
		{
			s = s.replaceAll("[\r\n]+$", "");
		}
		if (lineSep != null && lineSep.length() > 0)
		{
			s = s.replace("\n", lineSep);
		}
		return s;
	}

	/**
	 * The RTF text rtf with its text replaced by plainText, in the font and paragraph format of its
	 * first character. When rtf is no RTF text, plainText itself; defaultValue when rtf cannot be
	 * read.
	 */
	public String updateRtfTextFromPlainText(String rtf, String plainText, String defaultValue)
	{
		if (!isRTFText(rtf)) return plainText;
		try
		{
			DefaultStyledDocument doc = read(rtf);
			AttributeSet chars = doc.getCharacterElement(0).getAttributes().copyAttributes();
			AttributeSet paragraph = doc.getParagraphElement(0).getAttributes().copyAttributes();
			doc.remove(0, doc.getLength());
			doc.insertString(0, plainText != null ? plainText : "", chars);
			doc.setParagraphAttributes(0, doc.getLength(), paragraph, true);
			return write(doc);
		}
		catch (IOException | BadLocationException ex)
		{
			return defaultValue;
		}
	}

	/**
	 * An RTF text as an HTML page: fonts, sizes, colours, bold, italic and underline as the
	 * paragraphs' spans, the alignment as their style. Unless noFooter is set, a footer that is
	 * not empty ends the page as its last paragraph. Null when the RTF cannot be read.
	 */
	public static String rtfToHtml(String rtf, boolean noFooter, String footer)
	{
		try
		{
			DefaultStyledDocument doc = read(rtf);
			if (!noFooter && footer != null && footer.length() > 0)
			{
				doc.insertString(doc.getLength(), "\n" + footer, null);
			}
			StringWriter out = new StringWriter();
			new HtmlWriter(out, doc).write();
			return out.toString();
		}
		catch (IOException | BadLocationException ex)
		{
			return null;
		}
	}

	public static String convertToHtml(String rtf, boolean noFooter, String footer)
	{
		return rtfToHtml(rtf, noFooter, footer);
	}

	/**
	 * Swing's writer of styled text as HTML, which writes text unescaped and drops the alignment:
	 * here the text is escaped and a paragraph that is not left aligned gets a text-align style.
	 */
	private static class HtmlWriter extends MinimalHTMLWriter
	{
		private static final String[] ALIGN = { "left", "center", "right", "justify" };

		HtmlWriter(Writer out, StyledDocument doc)
		{
			super(out, doc, 0, doc.getLength());
		}

		@Override
		protected void text(Element elem) throws IOException, BadLocationException
		{
			String s = getText(elem);
			if (s.endsWith("\n"))
			{
				s = s.substring(0, s.length() - 1);
			}
			if (s.length() > 0)
			{
				write(HtmlUtil.escape(s));
			}
		}

		@Override
		protected void writeStartParagraph(Element elem) throws IOException
		{
			int align = StyleConstants.getAlignment(elem.getAttributes());
			writeStartTag(align > 0 && align < ALIGN.length ? "<p style=\"text-align: " + ALIGN[align] + "\">" : "<p>");
		}
	}
}
