package selrotia.xmlio;

import org.w3c.dom.Element;

/**
 * A picture file (BILDER/*.eyt, root element "image"): its properties and the path of the
 * picture, relative to the directory of the file, in the element picture.
 */
public class BildIO extends AbstractXMLObjIO<BildIO>
{
	private String bildPath;

	protected String getRootName()
	{
		return "image";
	}

	/**
	 * The path of the picture, def when the file names none.
	 */
	public String getBildPath(String def)
	{
		return bildPath != null ? bildPath : def;
	}

	protected void readBody(Element root)
	{
		bildPath = null;
		for (Element e : children(root, "picture"))
		{
			bildPath = e.getTextContent();
		}
	}

	protected void writeBody(Element root)
	{
		if (bildPath != null)
		{
			addElement(root, "picture", bildPath);
		}
	}
}
