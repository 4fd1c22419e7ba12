/*
 * Draws column header cells like the table's own header: the default cell rendering, then the
 * header's colours and font, and the look-and-feel's header cell border.
 */
package ts.tables.attribtable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderer of column header cells: centred text in the header's colours, font and cell border.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {
	public HeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Selection and focus are passed as false so that header cells get neither the selected
		// nor the focused look of body cells.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		JTableHeader header = table != null ? table.getTableHeader() : null;
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setBorder(getHeaderBorder());
		return this;
	}

	public Border getHeaderBorder() {
		return UIManager.getBorder("TableHeader.cellBorder");
	}
}
