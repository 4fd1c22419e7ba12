package selrotia.xmlio;

import org.w3c.dom.Element;

/**
 * A text file (TEXTE/*.eyt, root element "text"): the text's properties (GRAPH.*, RTFEDEF) and
 * the text itself, mostly RTF, in the element content.
 */
public class TextIO extends AbstractXMLObjIO<TextIO>
{
	private String text;

	protected String getRootName()
	{
		return "text";
	}

	/**
	 * The text, def when the file holds none.
	 */
	public String getText(String def)
	{
		return text != null ? text : def;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	protected void readBody(Element root)
	{
		text = null;
		for (Element e : children(root, "content"))
		{
			text = e.getTextContent();
		}
	}

	protected void writeBody(Element root)
	{
		if (text != null)
		{
			addElement(root, "content", text);
		}
	}
}
