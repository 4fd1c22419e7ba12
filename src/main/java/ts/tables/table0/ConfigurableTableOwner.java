/*
 * A TableController whose model and table are the configured variants. initialize calls both
 * factory methods, and each receives this owner so it can read the public attributes, column
 * classes and default renderer kept here.
 */
package ts.tables.table0;

import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;

/**
 * TableController of a ConfiguredTable: the column classes, renderers, editors and editable cells
 * come from the table attributes.
 */
public class ConfigurableTableOwner extends TableController {
	public BasicTableAttributes attributes;
	public Class[] columnClasses;
	public TableCellRenderer defaultRenderer;

	public ConfigurableTableOwner(String[] columnNames, BasicTableAttributes attributes, Class[] columnClasses, TableCellRenderer defaultRenderer) {
		super(columnNames, true);
		this.attributes = attributes;
		this.columnClasses = columnClasses;
		this.defaultRenderer = defaultRenderer;
	}

	protected SortableTableModel createTableModel() {
		return new ConfiguredSortableModel(this);
	}

	protected BaseTable createBaseTable(SortableTableModel model) {
		return new ConfiguredTable(this, model);
	}

	/**
	 * Returns the same model as getTableModel, which is null until initialize has run.
	 */
	public SortableTableModel getDataModel() {
		return getTableModel();
	}
}
