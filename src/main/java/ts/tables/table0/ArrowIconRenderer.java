/*
 * Renders a Boolean cell as a centered icon: true shows downIcon, false shows upIcon, and any
 * other value shows no icon. Both icons are loaded once, through ImageMgr, in the constructor.
 */
package ts.tables.table0;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import ts.gui.ImageMgr;

class ArrowIconRenderer extends DefaultTableCellRenderer {
	final TableOwner owner;

	private Icon downIcon, upIcon;

	ArrowIconRenderer(TableOwner tableOwner) {
		super();
		owner = tableOwner;
		setHorizontalAlignment(SwingConstants.CENTER);
		// Init icons.
		downIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/repeater_down_arrow.gif");
		upIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/repeater_up_arrow.gif");
	}

	/**
	 * This replaces the inherited setValue without calling it, so the cell's text is never set
	 * here, only its icon.
	 */
	public void setValue(Object value) {
		Icon myValue = null;
		if (value instanceof Boolean) {
			boolean bValue = ((Boolean) value).booleanValue();
			myValue = (bValue ? downIcon : upIcon);
		}
		setIcon(myValue);
	}

}
