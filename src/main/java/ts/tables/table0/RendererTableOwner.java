/*
 * A TableController that builds a RendererSortableModel and a RendererTable. Each is handed this
 * owner so it can read the renderer attributes, column classes and default renderer stored in the
 * public fields.
 */
package ts.tables.table0;

import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;

/**
 * TableController of a RendererTable: renderers from the attributes, cells not editable.
 */
public class RendererTableOwner extends TableController {
	public BasicTableAttributes rendererAttributes;
	public Class[] columnClasses;
	public TableCellRenderer defaultRenderer;

	public RendererTableOwner(String[] columnNames, BasicTableAttributes rendererAttributes, Class[] columnClasses, TableCellRenderer defaultRenderer) {
		// Rows are always sortable by header click, but the model and table exist only after
		// initialize runs.
		super(columnNames, true);
		this.rendererAttributes = rendererAttributes;
		this.columnClasses = columnClasses;
		this.defaultRenderer = defaultRenderer;
	}

	protected SortableTableModel createTableModel() {
		return new RendererSortableModel(this);
	}

	protected BaseTable createBaseTable(SortableTableModel model) {
		return new RendererTable(this, model);
	}
}
