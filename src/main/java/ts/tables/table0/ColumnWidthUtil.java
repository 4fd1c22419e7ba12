package ts.tables.table0;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Measures and sets the widths of table columns.
 */
public class ColumnWidthUtil {
	private static ColumnWidthUtil instance;

	public static synchronized ColumnWidthUtil getInstance() {
		if (instance == null) {
			instance = new ColumnWidthUtil();
		}
		return instance;
	}

	/**
	 * Width of the widest rendered cell of the view column, of its header too when withHeader.
	 */
	public int getPreferredWidth(JTable table, int col, boolean withHeader) {
		int width = 0;
		TableColumn tc = table.getColumnModel().getColumn(col);
		if (withHeader && table.getTableHeader() != null) {
			TableCellRenderer r = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
			Component comp = r.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, col);
			width = comp.getPreferredSize().width;
		}
		int spacing = table.getIntercellSpacing().width;
		for (int row = 0; row < table.getRowCount(); row++) {
			Component comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
			width = Math.max(width, comp.getPreferredSize().width + spacing);
		}
		return width;
	}

	/**
	 * Sets the maximum, minimum and preferred width of the view column.
	 */
	public void setWidths(JTable table, int col, int maxWidth, int minWidth, int preferredWidth) {
		TableColumn tc = table.getColumnModel().getColumn(col);
		tc.setMinWidth(0);
		tc.setMaxWidth(maxWidth);
		tc.setMinWidth(minWidth);
		tc.setPreferredWidth(preferredWidth);
		tc.setWidth(preferredWidth);
	}
}
