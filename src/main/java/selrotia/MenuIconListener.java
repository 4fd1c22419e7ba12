/*
 * Swaps a menu's icon to InternalFrameBase.selectedMenuIcon while it is selected, and back to
 * menuIcon when it is deselected or canceled. Each handler casts the event source to JMenu, so the
 * listener must only be added to JMenus.
 */
package selrotia;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Implements the listener interface for the icons in menus.
 */
class MenuIconListener implements MenuListener {

	/**
	 *
	 * @uml.property name="owner"
	 * @uml.associationEnd 
	 */
	final InternalFrameBase owner;

	/**
	 * Constructor.
	 */
	MenuIconListener( InternalFrameBase owner ) {
		this.owner = owner;
	}

	@Override
	public void menuSelected(MenuEvent e) {
		((JMenu) e.getSource()).setIcon( InternalFrameBase.selectedMenuIcon );
	}

	@Override
	public void menuDeselected(MenuEvent e) {
		((JMenu) e.getSource()).setIcon( InternalFrameBase.menuIcon );
	}

	@Override
	public void menuCanceled(MenuEvent e) {
		((JMenu) e.getSource()).setIcon( InternalFrameBase.menuIcon );
	}
}
