package ts.tables.attribtable;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of attribute tables: the value's text.
 */
public class AttribCellRenderer extends DefaultTableCellRenderer {
}
