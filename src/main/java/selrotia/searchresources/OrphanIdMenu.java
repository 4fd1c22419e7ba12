package selrotia.searchresources;

import javax.swing.JMenuItem;

import core.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.util.ListenerBundle;

/**
 *  Orphan Id Analysis Menu
 *
 */

class OrphanIdMenu extends ListenerBundle
{

OrphanIdMenu(LostIdAnalyzePane owner, boolean bCreateMenu, boolean bUsesRadio)
{
	super(bCreateMenu, bUsesRadio);
	this.owner = owner;
}

final LostIdAnalyzePane owner;

/**
 * create the menu item for the given entry.
 * @param menuEntry the command to interpret.
 * @return the menu item found or null.
 */
@Override
public JMenuItem createMenuItem(String menuEntry)
{
	JMenuItem menuItem;

	// Entries the base bundle knows take precedence. Only otherwise is the remove entry built, and
	// any other name yields null.
	if ((menuItem = super.createMenuItem(menuEntry)) != null) return (menuItem);
	if (StringUtil.equals(menuEntry, "Verwaiste_IDs_entfernen", true))
	{
		menuItem = newMenuItem("Verwaiste_IDs_entfernen",
			SelroTiaMsg.Instance().Get("&Verwaiste_IDs_entfernen")  + "...",
			"/ts/gui/images/Remove.gif",this);
	}
	return (menuItem);
}

}
