package ts.tables.table0.tablecellrenderer0;

/**
 * Renderer that shows the value's text with the alignment set by setHorizontalAlignment.
 */
public class LabelRenderer extends CellRenderer {
}
