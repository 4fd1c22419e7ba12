/*
 * Builds the right-click menu of an explorer tree. buildItems or buildRecursiveItems stores the
 * explorer kind and hands a list of string keys to the inherited addItems, and createItem turns
 * each key into a menu item with its action command, icon, accelerator and ComponentEnabler
 * registration. Before each popup, show enables the items from the tree selection through
 * setItemsEnabled, which uses the kind stored at build time as the enabling group. handleAction
 * attaches the current selection to the action map before passing the action on.
 */
package selrotia.explore;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import ts.gui.KeyStrokeUtil;
import ts.gui.Messages;
import ts.gui.AbstractContextMenu;
import core.util.OS_Util;
import core.util.StringUtil;

import selrotia.SelroTiaArgs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version_Mgr;
import selrotia.ComponentEnabler;
import selrotia.SelroTiaSettings;

public abstract class ExplorerContextMenu extends AbstractContextMenu
{
	// Kind of Explorer
	protected int kind;

	/**
	 * The list order is the menu order. Editor-only entries are left out entirely rather than
	 * disabled. For example, a non-editor run with kind 100 gets Oeffnen, Aktualisieren (unless it
	 * is suppressed below), a Separator, the expand and collapse pair, and a trailing Separator.
	 */
	public void buildItems(int kind)
	{
		this.kind = kind;

		List menuitems = new ArrayList();

		boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
		boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();

		boolean isRoNoCopy = false;

		// The Aktualisieren entry is suppressed only in read-only mode and only when a specific
		// command-line argument is present.
		if (isReadOnly && SelroTiaArgs.Instance().hasArg(new String(new byte[] {45, 114, 111, 110, 111, 108, 105})))
			isRoNoCopy = true;

		if (isEDITOR)
			menuitems.add("Neu");

		menuitems.add("Oeffnen:Enable");

		if (isEDITOR)
			menuitems.add("Loeschen:Enable");

		if (isEDITOR)
			menuitems.add("Umbenennen:Enable");

		if (isEDITOR)
			menuitems.add("Kopieren:Enable");

		if (!isRoNoCopy)
			menuitems.add("Aktualisieren");

		if (isEDITOR)
			menuitems.add("VerzeichnisNeu");

		menuitems.add("Separator");
		menuitems.add("Expand_recursive");
		menuitems.add("Collapse_recursive");
		
		// Kinds 500 and 100 get the same extra section, and kind 200 also adds INPUTBALANCING. Any
		// other kind gets no extra section.
		if (this.kind == 500)
		{
			menuitems.add("Separator");
			
			if (isEDITOR)
				menuitems.add("WWMATRIX_EXPORT");

			if(isEDITOR) menuitems.add("TURTLEMODELL_CREATE");
		}
		
		if (this.kind == 100)
		{
			menuitems.add("Separator");

			if (isEDITOR)
				menuitems.add("WWMATRIX_EXPORT");

			if(isEDITOR) menuitems.add("TURTLEMODELL_CREATE");
		}

		else if (this.kind == 200)
		{
			menuitems.add("Separator");

			if (isEDITOR)
				menuitems.add("WWMATRIX_EXPORT");

			if (isEDITOR)
				menuitems.add("INPUTBALANCING");

			if(isEDITOR) menuitems.add("TURTLEMODELL_CREATE");
		}

		if (isEDITOR)
		{
			menuitems.add("Separator");
			menuitems.add("Open_Windows_Explorer");
			menuitems.add("Copy_Path_to_Clipboard_EasyTurtle");
		}

		addItems(menuitems);
	}

	/**
	 * Builds a menu with only the two recursive tree actions. The kind is still stored so that
	 * setItemsEnabled has a group to use.
	 */
	public void buildRecursiveItems(int kind)
	{
		this.kind = kind;

		List menuitems = new ArrayList();

		menuitems.add("Expand_recursive");
		menuitems.add("Collapse_recursive");

		addItems(menuitems);
	}

	@Override
	public JMenu createMenu(String key)
	{
		return createStandardMenu(key);
	}

	/**
	 * Keys are compared ignoring case, and an unmatched key yields null. Several items get a
	 * command string that differs from their key; for example, Neu fires EXPLORER.NEU.
	 */
	@Override
	public JMenuItem createItem(String key)
	{
		JMenuItem item = null;

		if (StringUtil.equals(key, "Neu", true))
		{
			item = createMenuItem("EXPLORER.NEU", SelroTiaMsg.Instance().Get("&Neu"), "/selrotia/images/New.gif", this);
			KeyStrokeUtil.setAccelerator(item, "", "Insert");
		}
		else if (StringUtil.equals(key, "Oeffnen", true))
		{
			item = createMenuItem("EXPLORER.OEFFNEN", SelroTiaMsg.Instance().Get("&Oeffnen"), "/selrotia/images/Open.gif", this);
		}
		else if (StringUtil.equals(key, "VerzeichnisNeu", true))
		{
			item = createMenuItem("EXPLORER.CREATEDIR", SelroTiaMsg.Instance().Get("&VerzeichnisNeu") + "...", "/selrotia/images/New.gif", this);
		}
		else if (StringUtil.equals(key, "Loeschen", true))
		{
			item = createMenuItem("EXPLORER.LOESCHEN", SelroTiaMsg.Instance().Get("&Loeschen") + "...", "/selrotia/images/Remove2.gif", this);
			KeyStrokeUtil.setAccelerator(item, "", "Delete");
			// Registered with ComponentEnabler as a restricted component, as are the other editing
			// and export items below.
			ComponentEnabler.getInstance().addRestrictedComponent(item);
		}
		else if (StringUtil.equals(key, "Umbenennen", true))
		{
			item = createMenuItem("EXPLORER.UMBENENNEN", SelroTiaMsg.Instance().Get("&Umbenennen") + "...", null, this);
			ComponentEnabler.getInstance().addRestrictedComponent(item);
		}
		else if (StringUtil.equals(key, "Kopieren", true))
		{
			item = createMenuItem("EXPLORER.KOPIEREN", SelroTiaMsg.Instance().Get("&Kopieren") + "...", "/selrotia/images/Copy.gif", this);
			ComponentEnabler.getInstance().addRestrictedComponent(item);
		}
		else if (StringUtil.equals(key, "Aktualisieren", true))
		{
			item = createMenuItem("EXPLORER_UPDATE_SINGLE", SelroTiaMsg.Instance().Get("&Aktualisieren"), "/selrotia/images/Refresh.gif", this);
			KeyStrokeUtil.setAccelerator(item, "", "F5");
		}
		else if (StringUtil.equals(key, "Expand_recursive", true))
		{
			item = createMenuItem(key, Messages.getInstance().Get("&Expand_recursive"), "/ts/gui/images/TreeExpand.gif", this);
		}
		else if (StringUtil.equals(key, "Collapse_recursive", true))
		{
			String text = Messages.getInstance().Get("&Collapse_recursive");
			Messages.getInstance().Get("&Collapse_recursive");
			item = createMenuItem(key, text, "/ts/gui/images/TreeCollapse.gif", this);
		}
		else if (StringUtil.startsWith(key, "Copy_Path_to_Clipboard", true))
		{
			String text = key;

			if ("Copy_Path_to_Clipboard_EasyTurtle".endsWith(key))
			{
				text = SelroTiaMsg.Instance().Get("&Copy_Path_to_Clipboard_EasyTurtle");
			}

			item = createMenuItem(key, text, null, this);
		}
		else if (StringUtil.equals(key, "Open_Windows_Explorer", true))
		{
			// Only the label depends on whether the OS is Windows; the key and command stay the
			// same.
			final String text = (OS_Util.Instance().isWindows() ? Messages.getInstance().Get("&Open_Windows_Explorer") : Messages.getInstance().Get("&Open_System_Explorer"));
			item = createMenuItem(key, text, null, this);
		}
		else if (StringUtil.equals(key, "WWMATRIX_EXPORT", true))
		{
			String text = SelroTiaMsg.Instance().Get("&WWMatrix.Title") + "...";
			item = createMenuItem("Projekt.WWMATRIX_EXPORT", text, "/selrotia/images/synced.gif", this);
			ComponentEnabler.getInstance().addRestrictedComponent(item);
		}
		else if (StringUtil.equals(key, "INPUTBALANCING", true))
		{
			String text = SelroTiaMsg.Instance().Get("&InputVProzessBalancing.Title") + "...";
			item = createMenuItem("EXPLORE.INPUTBALANCING", text, "/selrotia/images/goto_input.gif", this);
			ComponentEnabler.getInstance().addRestrictedComponent(item);
		}
		else if (StringUtil.equals(key, "TURTLEMODELL_CREATE", true))
		{
			String text = SelroTiaMsg.Instance().Get("&Turtlemodell.Title") + "...";
			item = createMenuItem("EXPLORE.TURTLEMODELL_CREATE", text, "/selrotia/images/Turtlemodell_16x16.gif", this);
			// Starts enabled only when the feature setting is on, and is also added to the
			// enabler's disabled set before being registered as restricted.
			item.setEnabled(SelroTiaSettings.isFeatureC());
			ComponentEnabler.getInstance().disabledComponents.add(item);
			ComponentEnabler.getInstance().addRestrictedComponent(item);
		}

		return item;
	}

	@Override
	public void setItemsEnabled(boolean inFocus)
	{
		// items is the inherited key-to-item map; it is null if no build method has run yet.
		if (items == null)
		{
			return;
		}

		Iterator it = items.entrySet().iterator();

		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			Object item = entry.getValue();

			if (item instanceof JComponent)
			{
				JComponent comp = (JComponent) item;

				// Each component is enabled through its group for this menu's kind, with inFocus
				// telling whether a tree node is selected.
				ComponentEnabler.getInstance().setEnabledInGroup(comp, kind, inFocus);
			}
		}

		// Selection independent
		boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();

		// After the group pass, these selection-independent items are set by read-only state alone
		// or always switched on, overriding whatever setEnabledInGroup chose for them.
		setItemEnabled("Neu", !isReadOnly);
		setItemEnabled("Aktualisieren", true);
		setItemEnabled("VerzeichnisNeu", !isReadOnly);
		setItemEnabled("WWMATRIX_EXPORT", !isReadOnly);
		setItemEnabled("INPUTBALANCING", !isReadOnly);

		setItemEnabled("Expand_recursive", true);
		setItemEnabled("Collapse_recursive", true);
		setItemEnabled("Open_Windows_Explorer", true);
	}

	@Override
	public boolean handleAction(String itemKey, Map map)
	{
		// Adds SELOBJLIST only when the caller has not supplied one. A null map is passed on as it
		// is, without a selection.
		if (map != null && map.get("SELOBJLIST") == null)
		{
			map.put("SELOBJLIST", getSelection());
		}

		return super.handleAction(itemKey, map);
	}

	@Override
	public void show(Component invoker, int x, int y)
	{
		// For a tree invoker, items count as in focus only when a node is selected. Other invokers
		// keep the enabled state they had before.
		if (invoker instanceof JTree)
		{
			TreePath selPath = ((JTree) invoker).getSelectionPath();
			setItemsEnabled(selPath != null);
		}

		super.show(invoker, x, y);
	}
}
