package selrotia.diag;

import java.util.ArrayList;
import java.util.List;

import core.util.IOUtil;
import core.util.NumberUtil;

import selrotia.SelroTiaMsg;

/**
 * The text alignments of nodes and table cells. NODE.H_TEXTALIGNMENT and NODE.V_TEXTALIGNMENT
 * hold the index of an option of the resources NODE.H_TEXTALIGNMENT.ini (left, centre, right)
 * and NODE.V_TEXTALIGNMENT.ini (top, middle, bottom), one option per line.
 */
public final class NodeTextAlignment
{
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	private NodeTextAlignment()
	{
	}

	public static String getHorizontalLabel(String value)
	{
		return getLabel("NODE.H_TEXTALIGNMENT", value);
	}

	public static String getVerticalLabel(String value)
	{
		return getLabel("NODE.V_TEXTALIGNMENT", value);
	}

	/**
	 * The alignment index of a property value, or the default when it holds none.
	 */
	public static int getIndex(Object value, int defaultIndex)
	{
		int index = NumberUtil.convertTo_int(value, -1);
		return index >= LEFT && index <= RIGHT ? index : defaultIndex;
	}

	/**
	 * The option's text for the index in value; a value that names no option is given back.
	 */
	private static String getLabel(String key, String value)
	{
		String text = IOUtil.Instance().readResource("/selrotia/diag/graphedit/ini", key + ".ini", "", 0, false);
		List<String> options = new ArrayList<String>();
		for (String line : SelroTiaMsg.Instance().localize(text).split("\\r?\\n"))
		{
			if (line.trim().length() > 0)
			{
				options.add(line.trim());
			}
		}
		int index = NumberUtil.convertTo_int(value, -1);
		return index >= 0 && index < options.size() ? options.get(index) : (value != null ? value : "");
	}
}
