/*
 * Sortable model that takes column classes from the owner's columnClasses array, indexed by model
 * column, instead of from row values.
 */
package ts.tables.table0;

class ConfiguredSortableModel extends SortableTableModel {
	final ConfigurableTableOwner owner;

	ConfiguredSortableModel(ConfigurableTableOwner configurableTableOwner) {
		super();
		owner = configurableTableOwner;
	} // ConfiguredSortableModel

	public Class getColumnClass(int col) {
		return owner.columnClasses[col];
	} // getColumnClass
}
