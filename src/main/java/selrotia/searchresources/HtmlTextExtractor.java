/*
 * Collects the plain text of an HTML document into the caller's StringBuilder as the Swing HTML
 * parser reports it. A div, br or p tag adds a newline, but only if text was appended since the
 * last newline. handleSimpleTag forwards to handleStartTag, so br tags, which the parser reports
 * as simple tags, also break lines.
 */
package selrotia.searchresources;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class HtmlTextExtractor extends HTMLEditorKit.ParserCallback {

	HtmlTextExtractor(HtmlTextSearch owner, StringBuilder builder)
	{
		this.owner = owner;
		this.builder = builder;
	}

	final HtmlTextSearch owner;
	final StringBuilder builder;

	public boolean textSeen;

	@Override
	public void handleText(char[] data, int pos) {
		String s= new String(data);
		builder.append(s);

		textSeen = true;
	}

	@Override
	public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos){
		// Because textSeen is cleared after each newline, "text<p><br>more" yields "text\nmore",
		// with no blank line.
		if (textSeen){
	        if (t==HTML.Tag.DIV || t==HTML.Tag.BR || t==HTML.Tag.P){
	        	builder.append("\n");
	        	textSeen = false;
	        }
        }
	}

	@Override
	public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos){
		this.handleStartTag(t, a, pos);
	}
}
