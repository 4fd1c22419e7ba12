/*
 * BaseTable whose renderers, editability and editors come from the owner's attributes object,
 * which is also stored as the TABLEATTRIBUTES client property. When attributes is null, cells use
 * owner2.defaultRenderer, none is editable, and editors fall back to JTable's. Column classes come
 * from the owner's array.
 */
package ts.tables.table0;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * extends BaseTable adding TableAttributes.
 *
 */
public class ConfiguredTable extends BaseTable {
	final ConfigurableTableOwner owner2;

	protected ConfiguredTable(ConfigurableTableOwner configurableTableOwner, TableModel dataModel) {
		super(configurableTableOwner, dataModel);
		owner2 = configurableTableOwner;
		putClientProperty("TABLEATTRIBUTES", owner2.attributes);
	}

	/**
	 * The attributes get defaultRenderer to fall back on, and a null answer also yields
	 * defaultRenderer, so JTable's class-based renderers are never chosen.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (owner2.attributes != null) {
			TableCellRenderer r = owner2.attributes.getCellRenderer(row, column, owner2.defaultRenderer);
			if (r != null) {
				return r;
			}
		}
		return owner2.defaultRenderer;
	} // getCellRenderer

	public boolean isCellEditable(int row, int column) {
		if (owner2.attributes != null) {
			return owner2.attributes.isCellEditable(row, column);
		}
		return false;
	} // isCellEditable

	/**
	 * The attributes are given a null fallback, so a null result leaves the choice to JTable's
	 * editor for the column's class.
	 */
	public TableCellEditor getCellEditor(int row, int column) {
		if (owner2.attributes != null) {
			TableCellEditor editor = owner2.attributes.getCellEditor(row, column, (TableCellEditor) null);
			if (editor != null) {
				return editor;
			}
		}
		return super.getCellEditor(row, column);
	} // getCellEditor

	public Class getColumnClass(int column) {
		// The array is in model order, so the view column is converted first.
		return owner2.columnClasses[convertColumnIndexToModel(column)];
	} // getColumnClass
}
