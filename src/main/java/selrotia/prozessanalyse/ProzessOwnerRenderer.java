/*
 * Renders the owner text as the default renderer does and repeats it as the tooltip. A null or
 * empty value clears the tooltip, because the same component paints every cell.
 */
package selrotia.prozessanalyse;

import java.awt.Component;

import javax.swing.JTable;

import ts.tables.table0.tablecellrenderer0.DefaultTableRenderer;

/**
 * Shows the process owner, the whole text as a tooltip.
 */
class ProzessOwnerRenderer extends DefaultTableRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
	{
		super.getTableCellRendererComponent(table, value, selected, focus, row, col);
		setToolTipText(value != null && value.toString().length() > 0 ? value.toString() : null);
		return this;
	}
}
