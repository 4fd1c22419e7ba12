package ts.tables.table0;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * extends BaseTable adding RendererAttributes.
 *
 */
class RendererTable extends BaseTable {
	final RendererTableOwner owner3;

	protected RendererTable(RendererTableOwner configurableTableOwner, TableModel dataModel) {
		super(configurableTableOwner, dataModel);
		owner3 = configurableTableOwner;
	}

	/**
	 * Same fallback as ConfiguredTable. Editing stays off, as in BaseTable.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (owner3.rendererAttributes != null) {
			TableCellRenderer r = owner3.rendererAttributes.getCellRenderer(row, column, owner3.defaultRenderer);
			if (r != null) {
				return r;
			}
		}
		return owner3.defaultRenderer;
	} // getCellRenderer

	public Class getColumnClass(int column) {
		// The array is in model order, so the view column is converted first.
		return owner3.columnClasses[convertColumnIndexToModel(column)];
	} // getColumnClass
}
