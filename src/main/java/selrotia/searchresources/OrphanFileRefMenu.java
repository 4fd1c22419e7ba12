package selrotia.searchresources;

import javax.swing.JMenuItem;

import core.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.util.ListenerBundle;

/**
 *  Orphan File Reference Analysis Menu
 *
 */
class OrphanFileRefMenu extends ListenerBundle
{
	OrphanFileRefMenu(LostFileAnalyzePane owner, boolean bCreateMenu, boolean bUsesRadio)
	{
		super(bCreateMenu, bUsesRadio);
		this.owner = owner;
	}

	final LostFileAnalyzePane owner;


/**
 * create the menu item for the given entry.
 * @param menuEntry name for the menu item.
 * @return the menu item found or null.
 */
@Override
public JMenuItem createMenuItem(String menuEntry)
{
	JMenuItem menuItem;

	// Entries the base bundle knows take precedence. Only otherwise is the remove entry built, and
	// any other name yields null.
	if ((menuItem = super.createMenuItem(menuEntry)) != null) return (menuItem);

	if (StringUtil.equals(menuEntry, "Verwaiste_Dateireferenzen_entfernen",true))
	{
		menuItem = newMenuItem("Verwaiste_Dateireferenzen_entfernen",
			SelroTiaMsg.Instance().Get("&Verwaiste_Dateireferenzen_entfernen")+"...",
			"/ts/gui/images/Remove.gif",this);
	}
	return (menuItem);
}

}
