/*
 * Singleton subclass of ColumnWidthUtil whose setColumnWidths passes its arguments unchanged to
 * setWidths.
 */
package ts.tables.table0;

import javax.swing.JTable;

/**
 * Another name of ColumnWidthUtil (see there).
 */
public class ColumnSizer extends ColumnWidthUtil {
	private static ColumnSizer instance;

	/**
	 * Lazily creates its own instance, separate from the one ColumnWidthUtil.getInstance returns.
	 */
	public static synchronized ColumnSizer Instance() {
		if (instance == null) {
			instance = new ColumnSizer();
		}
		return instance;
	}

	public void setColumnWidths(JTable table, int col, int maxWidth, int minWidth, int preferredWidth) {
		setWidths(table, col, maxWidth, minWidth, preferredWidth);
	}
}
