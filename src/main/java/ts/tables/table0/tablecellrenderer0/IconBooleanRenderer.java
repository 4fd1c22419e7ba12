package ts.tables.table0.tablecellrenderer0;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Centred renderer of Boolean values as the true or false icon, with the value's text unless
 * setShowText(false); other values show no icon.
 */
public class IconBooleanRenderer extends CellRenderer {
	private Icon trueIcon, falseIcon;
	private boolean showText = true;

	public IconBooleanRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setTrueIcon(Icon icon) {
		trueIcon = icon;
	}

	public void setFalseIcon(Icon icon) {
		falseIcon = icon;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	protected void setValue(Object value) {
		Icon icon = null;
		if (value instanceof Boolean) {
			icon = ((Boolean) value).booleanValue() ? trueIcon : falseIcon;
		}
		setIcon(icon);
		setText(showText && value != null ? value.toString() : "");
	}
}
