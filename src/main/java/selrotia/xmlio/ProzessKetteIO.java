package selrotia.xmlio;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import core.util.StringUtil;

/**
 * A process chain file (PROZESSKETTEN/*.eyt, root element "chain"): the chain's properties
 * (GRAPH.*) and its elements in chain order, each a path relative to the project directory
 * without ".eyt" ("PROZESSE/a"); the folder gives the element's kind (P, T or B).
 */
public class ProzessKetteIO extends AbstractXMLObjIO<ProzessKetteIO>
{
	private List<String> elementList = new ArrayList<String>();

	protected String getRootName()
	{
		return "chain";
	}

	/**
	 * The elements (a live list).
	 */
	public List<String> getElementList()
	{
		return elementList;
	}

	public void setElementList(List<String> elements)
	{
		elementList = elements != null ? new ArrayList<String>(elements) : new ArrayList<String>();
	}

	/**
	 * The number of the chain's goals (entries of GRAPH.ZIEL).
	 */
	public int getZielCount()
	{
		String goals = props.getProperty("GRAPH.ZIEL", "");
		return goals.length() > 0 ? StringUtil.split(goals, "|").length : 0;
	}

	protected void readBody(Element root)
	{
		elementList = new ArrayList<String>();
		for (Element e : children(root, "element"))
		{
			elementList.add(e.getTextContent());
		}
	}

	protected void writeBody(Element root)
	{
		for (String element : elementList)
		{
			addElement(root, "element", element != null ? element : "");
		}
	}

	protected ProzessKetteIO copy()
	{
		ProzessKetteIO obj = super.copy();
		obj.elementList = new ArrayList<String>(elementList);
		return obj;
	}
}
