/*
 * Renders a cell as the default renderer does, then makes its font bold. It returns itself, so
 * every cell it paints shares this one component.
 */
package selrotia.prozessanalyse;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import ts.tables.table0.tablecellrenderer0.DefaultTableRenderer;

/**
 * Renderer of the booked columns (Booked=T): their values in bold.
 */
class BookedColumnRenderer extends DefaultTableRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
	{
		super.getTableCellRendererComponent(table, value, selected, focus, row, col);
		setFont(getFont().deriveFont(Font.BOLD));
		return this;
	}
}
