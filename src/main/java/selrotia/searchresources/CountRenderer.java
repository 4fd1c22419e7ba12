package selrotia.searchresources;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import ts.tables.table0.tablecellrenderer0.LabelRenderer;

/**
 * Renderer of the usage counts: an empty count (null) shows the given text in grey.
 */
class CountRenderer extends LabelRenderer
{
	final String emptyText;

	CountRenderer(SearchProcessPanel owner, String emptyText)
	{
		this.emptyText = emptyText;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
	{
		setForeground(null);
		super.getTableCellRendererComponent(table, value != null ? value : emptyText, selected, focus, row, col);
		if (value == null && !selected)
		{
			setForeground(Color.GRAY);
		}
		return this;
	}
}
