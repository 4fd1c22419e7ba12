/*
 * One object is both editor and renderer. The superclass's own check box edits a cell, while a
 * separate box paints the cells, so painting other cells leaves the edited one alone.
 */
package selrotia.prozessanalyse;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Check box of a yes/no column: renderer and editor of its cells.
 */
class BooleanRenderer extends DefaultCellEditor implements TableCellRenderer
{
	private final JCheckBox box = new JCheckBox();

	BooleanRenderer()
	{
		super(new JCheckBox());
		((JCheckBox)getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
		box.setHorizontalAlignment(SwingConstants.CENTER);
		box.setBorderPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
	{
		// Only Boolean.TRUE ticks the box; null, false or any other value shows it unticked.
		box.setSelected(Boolean.TRUE.equals(value));
		// The box bypasses the table's default renderer, so it takes the row's selection or plain
		// background itself.
		box.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
		return box;
	}
}
