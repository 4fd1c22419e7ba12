package ts.tables.table0;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import core.util.StringUtil;

/**
 * Texts of table cells as their renderers show them, and small helpers for editing and column
 * widths.
 */
public class CellFormatter {
	private CellFormatter() {
	}

	/**
	 * The text the renderer shows for value: the text of a label or text component, else the
	 * value's own text; def when there is no value.
	 */
	public static String getDisplayText(TableCellRenderer renderer, JTable table, Object value, int row, int col, Object def) {
		if (renderer != null) {
			Component comp = renderer.getTableCellRendererComponent(table, value, false, false, row, col);
			if (comp instanceof JLabel) {
				return ((JLabel) comp).getText();
			}
			if (comp instanceof JTextComponent) {
				return ((JTextComponent) comp).getText();
			}
		}
		if (value != null) {
			return value.toString();
		}
		return def != null ? def.toString() : null;
	}

	/**
	 * The shown text of value in the given view cell ("" for none).
	 */
	public static String formatValue(JTable table, Object value, int row, int col) {
		String text = getDisplayText(table.getCellRenderer(row, col), table, value, row, col, "");
		return text != null ? text : "";
	}

	/**
	 * As formatValue; without a table the value's own text.
	 */
	public static String format(JTable table, Object value, int row, int col) {
		if (table == null) {
			return value != null ? value.toString() : "";
		}
		return formatValue(table, value, row, col);
	}

	/**
	 * The shown text of the view cell, null outside the table; a Boolean, shown as a check box or
	 * an icon, gives its value.
	 */
	public static String getCellText(JTable table, int row, int col) {
		if (table == null || row < 0 || col < 0 || row >= table.getRowCount() || col >= table.getColumnCount()) {
			return null;
		}
		Object value = table.getValueAt(row, col);
		if (value instanceof Boolean) {
			return value.toString();
		}
		return getDisplayText(table.getCellRenderer(row, col), table, value, row, col, null);
	}

	/**
	 * The trimmed text of the cell under the mouse, null when there is none.
	 */
	public static String getToolTipText(JTable table, MouseEvent evt) {
		if (table == null || evt == null) {
			return null;
		}
		Point p = evt.getPoint();
		String text = StringUtil.trim(getCellText(table, table.rowAtPoint(p), table.columnAtPoint(p)));
		return text == null || text.length() < 1 ? null : text;
	}

	public static String getHeaderText(JTable table, int col) {
		if (table == null || col < 0 || col >= table.getColumnCount()) {
			return null;
		}
		return table.getColumnName(col);
	}

	/**
	 * The values of a model row: the row vector itself for a DefaultTableModel; null outside the
	 * model.
	 */
	public static Vector getRowVector(TableModel model, int row) {
		if (model == null || row < 0 || row >= model.getRowCount()) {
			return null;
		}
		if (model instanceof DefaultTableModel) {
			return ((DefaultTableModel) model).getDataVector().get(row);
		}
		Vector values = new Vector();
		for (int col = 0; col < model.getColumnCount(); col++) {
			values.add(model.getValueAt(row, col));
		}
		return values;
	}

	/**
	 * Ends a running edit, keeping the edited value; false when the editor refuses it.
	 */
	public static boolean stopEditing(JTable table) {
		if (table == null || !table.isEditing()) {
			return true;
		}
		return table.getCellEditor().stopCellEditing();
	}

	/**
	 * Ends a running edit, dropping the edited value.
	 */
	public static void cancelEditing(JTable table) {
		if (table != null && table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Widens the view column (every column for -1) to its widest text plus spacing, at most
	 * maxWidth.
	 */
	public static void adjustColumnWidths(JTable table, int column, int maxWidth, int spacing) {
		for (int col = 0; col < table.getColumnCount(); col++) {
			if (column < 0 || column == col) {
				int width = ColumnWidthUtil.getInstance().getPreferredWidth(table, col, true) + spacing;
				TableColumn tc = table.getColumnModel().getColumn(col);
				tc.setPreferredWidth(Math.min(width, maxWidth));
			}
		}
	}
}
