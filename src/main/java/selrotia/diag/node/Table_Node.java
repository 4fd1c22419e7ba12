package selrotia.diag.node;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table on the diagram (NODE.CTYPE "Table_Node"). Its layout and cells are node properties, so
 * they are copied, saved and reset with them:
 * TABLE.ROWHEIGHTS and TABLE.COLWIDTHS hold the rows' and columns' shares of the node's height
 * and width in percent ("|" separated; their counts are the table's size), TABLE.DIVIDERS holds
 * "T"/"F" per border between two columns, and TABLE.CELL.row.col.KEY holds the cell properties
 * that the table-node editor reads and writes (RTF_TEXT, RTFEDEF, NODE.FILLCOLOR,
 * NODE.H_TEXTALIGNMENT, NODE.V_TEXTALIGNMENT, NODE.TEXT.VERT).
 */
public class Table_Node extends Basic_Node
{
	private static final String CELL = "TABLE.CELL.";

	/**
	 * Set by the view around a drag on a grabber: the bounds at the drag's start, the direction
	 * and whether the node is resized with its own group (1). The layout is in percent, so each
	 * edge scales the rows and columns alike.
	 */
	public static Rectangle2D m_reshapeNodeOrigBounds;
	public static int m_reshapeMode;
	public static Integer m_reshapeDir;

	public Table_Node()
	{
		nodeProps.setProperty("NODE.CTYPE", "Table_Node");
		bounds.setRect(0, 0, 2 * Node_Util.DEFAULT_NODE_WIDTH, Node_Util.DEFAULT_NODE_HEIGHT);
		setRowHeights(50, 50);
		setColumnWidths(50, 50);
	}

	/**
	 * Resizes the table from a grabber corner: the vertical and horizontal directions name the
	 * moved edges.
	 */
	public static void reshape_Table_Node(Table_Node tn, double x, double y, double width, double height,
		double deltaX, double deltaY, int vertical, int horizontal, boolean alreadyOwnGroup)
	{
		if (tn != null)
		{
			tn.reshape(x, y, width, height);
		}
	}

	public double[] getRowHeights()
	{
		return getValues("TABLE.ROWHEIGHTS");
	}

	public void setRowHeights(double... percent)
	{
		setValues("TABLE.ROWHEIGHTS", percent);
	}

	public double[] getColumnWidths()
	{
		return getValues("TABLE.COLWIDTHS");
	}

	public void setColumnWidths(double... percent)
	{
		setValues("TABLE.COLWIDTHS", percent);
	}

	public boolean[] getDividers()
	{
		String[] parts = split(nodeProps.getProperty("TABLE.DIVIDERS", ""));
		boolean[] dividers = new boolean[Math.max(0, getColumnWidths().length - 1)];
		for (int i = 0; i < dividers.length && i < parts.length; i++)
		{
			dividers[i] = parts[i].trim().toUpperCase().startsWith("T");
		}
		return dividers;
	}

	public void setDividers(boolean... dividers)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dividers.length; i++)
		{
			sb.append(i > 0 ? "|" : "").append(dividers[i] ? "T" : "F");
		}
		nodeProps.setProperty("TABLE.DIVIDERS", sb.toString());
	}

	/**
	 * The properties of the cell, with NODE.RC "row,col" for its position.
	 */
	public Map<String, String> getCellProperties(int row, int column)
	{
		Map<String, String> cell = new LinkedHashMap<String, String>();
		String prefix = CELL + row + "." + column + ".";
		for (String key : nodeProps.stringPropertyNames())
		{
			if (key.startsWith(prefix))
			{
				cell.put(key.substring(prefix.length()), nodeProps.getProperty(key));
			}
		}
		cell.put("NODE.RC", row + "," + column);
		return cell;
	}

	/**
	 * Replaces the properties of the cell; null values and NODE.RC are not kept.
	 */
	public void setCellProperties(int row, int column, Map<?, ?> cell)
	{
		String prefix = CELL + row + "." + column + ".";
		nodeProps.keySet().removeIf(key -> String.valueOf(key).startsWith(prefix));
		if (cell == null)
		{
			return;
		}
		for (Map.Entry<?, ?> e : cell.entrySet())
		{
			if (e.getKey() != null && e.getValue() != null && !"NODE.RC".equals(e.getKey()))
			{
				nodeProps.setProperty(prefix + e.getKey(), String.valueOf(e.getValue()));
			}
		}
	}

	private double[] getValues(String key)
	{
		String[] parts = split(nodeProps.getProperty(key, ""));
		List<Double> values = new ArrayList<Double>();
		for (String part : parts)
		{
			try
			{
				values.add(Double.valueOf(part.trim()));
			}
			catch (NumberFormatException e)
			{
				System.out.println("Table_Node: " + key + " holds no number: " + part);
			}
		}
		double[] result = new double[values.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = values.get(i);
		}
		return result;
	}

	/**
	 * Stores the list and drops the cells that are no longer inside the table.
	 */
	private void setValues(String key, double[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			sb.append(i > 0 ? "|" : "").append(values[i]);
		}
		nodeProps.setProperty(key, sb.toString());
		int rows = getRowHeights().length;
		int columns = getColumnWidths().length;
		nodeProps.keySet().removeIf(k -> {
			String s = String.valueOf(k);
			if (!s.startsWith(CELL))
			{
				return false;
			}
			String[] rc = s.substring(CELL.length()).split("\\.", 3);
			return rc.length < 3 || !rc[0].matches("\\d+") || !rc[1].matches("\\d+")
				|| Integer.parseInt(rc[0]) >= rows || Integer.parseInt(rc[1]) >= columns;
		});
	}

	private static String[] split(String s)
	{
		return s.trim().length() < 1 ? new String[0] : s.split("\\|");
	}
}
