package selrotia.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import core.util.CommandHandler;
import core.util.StringUtil;
import ts.gui.CommandTarget;
import ts.gui.ImageMgr;

import selrotia.SelroTiaMsg;

/**
 * Popup menu of a result table that hands each chosen entry on as a command: to its listeners
 * and actions, its command handlers and its target. Entries are given as "Name[:Enable]" or
 * "Separator"; a standard entry sends its name in upper case ("MARKIERTE_ELEMENTE_OEFFNEN"), an
 * entry of a subclass its own command. The table's double click (DOUBLECLICK) runs the default
 * entry.
 */
public class ListenerBundle extends JPopupMenu implements ActionListener
{
	public static final String DOUBLECLICK = "DOUBLECLICK";

	/** The standard entries, enabled. */
	public final List<String> defaultEntries = Arrays.asList("Markierte_Elemente_Oeffnen:Enable");

	/** The entries of the menu, as given to setItems. */
	public final List<String> items = new ArrayList<>();

	private final boolean usesRadio;
	private final List<ActionListener> listeners = new ArrayList<>();
	private final List<CommandHandler> handlers = new ArrayList<>();
	private CommandTarget target;
	private String defaultEntry = "Markierte_Elemente_Oeffnen";

	/**
	 * @param bCreateMenu the menu starts with the standard entries
	 * @param bUsesRadio the entries are radio-button items
	 */
	public ListenerBundle(boolean bCreateMenu, boolean bUsesRadio)
	{
		this.usesRadio = bUsesRadio;
		if (bCreateMenu)
		{
			items.addAll(defaultEntries);
			setItems(items);
		}
	}

	/**
	 * Builds the menu from the entries; an entry without ":Enable" is shown disabled.
	 */
	public void setItems(List<String> entries)
	{
		List<String> copy = new ArrayList<>(entries);
		removeAll();
		for (String entry : copy)
		{
			String name = StringUtil.substringBefore(entry, ":", false, false, false, entry);
			if ("Separator".equalsIgnoreCase(name))
			{
				addSeparator();
				continue;
			}
			JMenuItem item = createMenuItem(name);
			if (item == null)
				continue;
			item.setEnabled(entry.endsWith(":Enable"));
			add(item);
		}
		if (entries != items)
		{
			items.clear();
			items.addAll(copy);
		}
	}

	/**
	 * The item of a standard entry; null for a name it does not know. Subclasses add their own.
	 */
	public JMenuItem createMenuItem(String menuEntry)
	{
		for (String entry : defaultEntries)
		{
			String name = StringUtil.substringBefore(entry, ":", false, false, false, entry);
			if (name.equalsIgnoreCase(menuEntry))
				return newMenuItem(name.toUpperCase(), SelroTiaMsg.Instance().Get("&" + name), null, this);
		}
		return null;
	}

	/**
	 * An item sending the command to the listener; iconPath is a class path resource, may be null.
	 */
	public JMenuItem newMenuItem(String command, String text, String iconPath, ActionListener listener)
	{
		JMenuItem item = usesRadio ? new JRadioButtonMenuItem(text) : new JMenuItem(text);
		if (iconPath != null)
			item.setIcon(ImageMgr.Instance().getImageIcon(iconPath));
		item.setActionCommand(command);
		if (listener != null)
			item.addActionListener(listener);
		return item;
	}

	/**
	 * Enables the items of the named entries.
	 */
	public void enableEntries(List<String> entries)
	{
		for (String entry : entries)
		{
			String command = StringUtil.substringBefore(entry, ":", false, false, false, entry);
			for (Component c : getComponents())
			{
				if (c instanceof JMenuItem && command.equalsIgnoreCase(((JMenuItem) c).getActionCommand()))
					c.setEnabled(true);
			}
		}
	}

	/**
	 * The entry a double click runs.
	 */
	public void setDefaultEntry(String entry)
	{
		defaultEntry = entry;
	}

	public void setTarget(CommandTarget target)
	{
		this.target = target;
	}

	public void addListener(ActionListener listener)
	{
		listeners.add(listener);
	}

	public void addAction(Action action)
	{
		addListener(action);
	}

	public void addCommandHandler(CommandHandler handler)
	{
		handlers.add(handler);
	}

	/**
	 * Hands the chosen command on; DOUBLECLICK becomes the default entry's command.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (DOUBLECLICK.equals(command))
		{
			if (defaultEntry == null)
				return;
			command = defaultEntry.toUpperCase();
		}
		ActionEvent ev = new ActionEvent(e.getSource(), e.getID(), command);
		for (ActionListener l : new ArrayList<>(listeners))
			l.actionPerformed(ev);
		Map<String, Object> params = new HashMap<>();
		for (CommandHandler h : new ArrayList<>(handlers))
		{
			if (h.handleCommand(command, params))
				return;
		}
		if (target != null)
			target.runCommand(command, params);
	}
}
