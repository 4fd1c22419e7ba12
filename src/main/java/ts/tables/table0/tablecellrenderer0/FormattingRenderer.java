package ts.tables.table0.tablecellrenderer0;

/**
 * Renderer that shows the text formatValue gives for the cell's value; subclasses override it.
 */
public class FormattingRenderer extends CellRenderer {
	protected void setValue(Object value) {
		setText(formatValue(value));
	}

	public String formatValue(Object value) {
		return value != null ? value.toString() : "";
	}
}
