package ts.tables.table0.tablecellrenderer0;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base of the table cell renderers of this package: a label that shows the cell.
 */
public class CellRenderer extends DefaultTableCellRenderer {
}
