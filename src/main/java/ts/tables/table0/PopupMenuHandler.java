/*
 * Shows its popup menu at the mouse position on the released-on component when TSGuiUtil reports a
 * popup trigger. A null or disabled component gets no menu.
 */
package ts.tables.table0;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import ts.gui.TSGuiUtil;

class PopupMenuHandler extends MouseAdapter {
	final JPopupMenu menu;

	PopupMenuHandler(JPopupMenu popupMenu) {
		super();
		menu = popupMenu;
	}

	public void mouseReleased(MouseEvent evt) {
		if (evt == null) {
			return;
		}
		if (TSGuiUtil.isPopupTrigger(evt)) {
			Component comp = evt.getComponent();
			if (comp != null && comp.isEnabled()) {
				menu.show(comp, evt.getX(), evt.getY());
			}
		}
	} // mouseReleased
}
