package selrotia.prozessanalyse;

import java.awt.Component;

import javax.swing.JTable;

import ts.gui.ColorMgr;
import ts.tables.table0.tablecellrenderer0.DefaultTableRenderer;

import core.util.StringUtil;

/**
 * Shows the colour of the process in chains (GRAPH.COLOR_IN_PK, "|"-separated colours): the cell
 * in the first colour, the text as a tooltip.
 */
class ColorInPkRenderer extends DefaultTableRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
	{
		super.getTableCellRendererComponent(table, "", selected, focus, row, col);
		String text = value != null ? StringUtil.trimLeading(value.toString(), "|") : "";
		String first = StringUtil.substringBefore(text, "|", false, false, true, text);
		if (!selected)
		{
			setBackground(ColorMgr.Instance().parse(first, table.getBackground()));
		}
		setToolTipText(text.length() > 0 ? text : null);
		return this;
	}
}
