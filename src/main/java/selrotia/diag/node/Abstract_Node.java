/*
 * Holds the state every node shares, a Properties object and a bounds rectangle, both handed out
 * by reference, and the list of category keys that hasExtraNodeInfo scans. reshape changes the
 * rectangle in place, so a reference from getBoundsRef sees it, while clone gives the copy its own
 * properties and bounds.
 */
package selrotia.diag.node;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import selrotia.SelroTia_ConfiguredCategories;

/**
 * The common part of all nodes: properties and bounds.
 */
public abstract class Abstract_Node implements Node
{
	/**
	 * The node categories, in the order of the graph categories (Diagram_Graph). A name is kept
	 * when it is a default or its category is enabled; this is decided once, at class load.
	 */
	public static final List<String> NODE_PROP_INI_NAMES = new ArrayList<String>();

	static
	{
		final String[] names = {"UDOKUMENT", "NORM", "EQUIPMENT", "EQUIPMENT.NOTFALL", "PERSONAL",
			"MASCHINE", "INPUT", "OUTPUT", "KENNZAHL", "KENNZAHL.NOTFALL", "AUDIT", "DOKUMENT",
			"DOKUMENT.NOTFALL", "VPROZESS", "ROLLE", "ROLLE.NOTFALL", "WERKZEUG", "SCHLAGWORT",
			"CHANCE", "RISIKO", "ZIEL"};
		final List<String> defaults = Arrays.asList("UDOKUMENT", "EQUIPMENT", "INPUT", "OUTPUT",
			"KENNZAHL", "DOKUMENT", "VPROZESS", "ROLLE");
		for (String name : names)
		{
			// Example: RISIKO is kept only when GRAPH.RISIKO is enabled, while ROLLE is a default
			// and always kept; kept names gain the NODE. prefix, as NODE.ROLLE.
			if (defaults.contains(name)
				|| SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH." + name))
			{
				NODE_PROP_INI_NAMES.add("NODE." + name);
			}
		}
	}

	protected Properties nodeProps = new Properties();
	protected Rectangle2D bounds = new Rectangle2D.Double();

	public Properties getNodeProps()
	{
		return nodeProps;
	}

	public void setNodeProps(Properties props)
	{
		// A null argument becomes an empty Properties, so getNodeProps does not return null after
		// this call.
		nodeProps = props != null ? props : new Properties();
	}

	public void updateFromNodeProps()
	{
	}

	public Rectangle2D getBoundsRef()
	{
		return bounds;
	}

	public void reshape(double x, double y, double width, double height)
	{
		bounds.setRect(x, y, width, height);
	}

	public boolean isRealNode()
	{
		return true;
	}

	public boolean is_Point_Node()
	{
		return false;
	}

	public boolean is_ConnectorPoint_Node()
	{
		return false;
	}

	public boolean hasExtraNodeInfo()
	{
		for (String name : NODE_PROP_INI_NAMES)
		{
			// A category counts only when its value holds text other than whitespace; blank or
			// missing keys are skipped.
			if (nodeProps.getProperty(name, "").trim().length() > 0)
			{
				return true;
			}
		}
		return false;
	}

	public Object clone()
	{
		try
		{
			// super.clone copies fields shallowly, so the properties and bounds are cloned next;
			// otherwise the copy would share them with this node.
			Abstract_Node copy = (Abstract_Node)super.clone();
			copy.nodeProps = (Properties)nodeProps.clone();
			copy.bounds = (Rectangle2D)bounds.clone();
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
