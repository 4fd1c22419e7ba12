package ts.tables.table0.tablecellrenderer0;

/**
 * Renderer of the cells of a configured table that have none of their own: the value's text.
 */
public class DefaultTableRenderer extends CellRenderer {
}
