/*
 * Sortable model that takes each column's class from the owner's columnClasses array, by model
 * index.
 */
package ts.tables.table0;

class RendererSortableModel extends SortableTableModel {
	final RendererTableOwner owner;

	RendererSortableModel(RendererTableOwner rendererTableOwner) {
		super();
		owner = rendererTableOwner;
	} // RendererSortableModel

	public Class getColumnClass(int col) {
		return owner.columnClasses[col];
	} // getColumnClass
}
