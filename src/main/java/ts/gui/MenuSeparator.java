package ts.gui;

import javax.swing.JPopupMenu;

/**
 * Separator line of a popup menu.
 */
public class MenuSeparator extends JPopupMenu.Separator
{
}
