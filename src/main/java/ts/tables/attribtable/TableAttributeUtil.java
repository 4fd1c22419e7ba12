package ts.tables.attribtable;

import javax.swing.JTable;

/**
 * Reads table cells by the names their attributes give, with the attributes that the table keeps
 * under its client property TABLEATTRIBUTES (as ts.tables.table0.ConfiguredTable does).
 */
public class TableAttributeUtil {
	private TableAttributeUtil() {
	}

	/**
	 * The text of the model value in the named column of the model row; def when there is none.
	 */
	public static String getValueByName(JTable table, String name, int row, Object def) {
		Object attributes = table != null ? table.getClientProperty("TABLEATTRIBUTES") : null;
		int col = attributes instanceof BasicTableAttributes ? ((BasicTableAttributes) attributes).getCellIndex(name)[1] : -1;
		Object value = null;
		if (col > -1 && row > -1 && row < table.getModel().getRowCount()) {
			value = table.getModel().getValueAt(row, col);
		}
		if (value == null) {
			value = def;
		}
		return value != null ? value.toString() : null;
	}
}
