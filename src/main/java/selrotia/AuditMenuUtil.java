/*
 * Shows or hides the Vollstaendigkeitspruefung entry in the Projekt menu according to project
 * properties and configured categories. updateAuditMenu asks isAuditEnabled, then calls
 * addOrRemoveMenuItem to insert the entry right after ProzessAnalyse or to take it out. When audit
 * is disabled, it also hides the audit panel's menu panel. The static menuItems map keeps each
 * item once it has been looked up, so the item is still at hand after it has been removed from its
 * menu.
 */
package selrotia;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class AuditMenuUtil {

	/**
	 * Filled on the first call for each reference name. If that lookup found nothing, null is
	 * stored, and the next call looks the item up again, because a null from the map is treated
	 * the same as a missing entry.
	 */
	static Map <String, JMenuItem> menuItems = new HashMap<String, JMenuItem>();

	/**
	* Audit is enabled unless VSTKP is set and neither the audit nor the norm category is enabled.
	*/
	static boolean isAuditEnabled() {
		// Stays true when VSTKP is absent, because true is also the default passed to the property
		// lookup. For example, VSTKP true with AUDIT off and NORM on still gives true.
		boolean retv = true;

		if (SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS","VSTKP", retv)) {
			final boolean audit_enabled = SelroTia_ConfiguredCategories.Instance().
				isConfiguredCategoryEnabled("GRAPH.AUDIT");
			final boolean norm_enabled = SelroTia_ConfiguredCategories.Instance().
				isConfiguredCategoryEnabled("GRAPH.NORM");
			retv = audit_enabled || norm_enabled;
		}

		return retv;
	}

	/**
	* Adds or removes the audit menu item depending on isAuditEnabled().
	*/
	static void updateAuditMenu() {
		final boolean audit_enabled = isAuditEnabled();

		addOrRemoveMenuItem("Projekt",
			"Vollstaendigkeitspruefung", "ProzessAnalyse", true, audit_enabled);
		// Only the disabled case touches the panel; enabling audit does not make the panel visible
		// again here.
		if (audit_enabled == false) {
			final Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
			if ((mainFrame != null)
				&& (mainFrame.auditPanel != null)
				&& (mainFrame.auditPanel.menuPanel != null)) {
				mainFrame.auditPanel.menuPanel.setVisible(audit_enabled);
			}
		}

	}

	/**
	* isAuditCategoryEnabled()
	*/
	static boolean isAuditCategoryEnabled() {
		// Unlike isAuditEnabled, this checks only GRAPH.AUDIT and ignores both VSTKP and
		// GRAPH.NORM.
		boolean v = true;
		if (!SelroTia_ConfiguredCategories.Instance().
				isConfiguredCategoryEnabled("GRAPH.AUDIT")) {
			v = false;
		}

		return v;
	}

	static void addOrRemoveMenuItem(
		final String menu_ref
		,final String menuitem_ref
		,final String menuitem_ref_insertAfterOrBefore
		,final boolean after
		,final boolean add
		) {

		// Returns silently if the menu bar, the menu, the anchor item or the item itself cannot be
		// found.
		MainMenuBar mainMenuBar = SelroTiaProps.Instance().getMainMenuBarHost();

		if (mainMenuBar==null) return;
		JMenu menu = mainMenuBar.getMenu(menu_ref);
		if (menu == null) return;
		JMenuItem insertAfterOrBefore = mainMenuBar.getItem(menuitem_ref_insertAfterOrBefore);
		if (insertAfterOrBefore == null) return;

		JMenuItem item = menuItems.get(menuitem_ref);
		if (item == null) {
			// first: store JMenuItem
			item = mainMenuBar.getItem(menuitem_ref);
			menuItems.put(menuitem_ref, item);
		}
		if (item == null) return;

		if (add) {
			// A negative index means the item is not currently in the menu, so repeated add calls
			// never insert it twice.
			int d = mainMenuBar.indexOf(menuitem_ref);
			if (d < 0) {
				int pos = mainMenuBar.indexOf(menuitem_ref_insertAfterOrBefore);
				if (pos > -1) {
					if (after) {
						// With after=true the item goes one slot past the anchor; an anchor at
						// index 3 puts the item at index 4.
						menu.insert(item, pos+1);
					} else {
						menu.insert(item, pos);
					}
				}
			}
		} else {
			int d = mainMenuBar.indexOf(menuitem_ref);
			// Removal happens only when the item is currently present, so repeated remove calls do
			// nothing.
			if (d > -1) {
				menu.remove(item);
			}
		}

	}

}
