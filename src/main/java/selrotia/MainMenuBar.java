package selrotia;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main window's menu bar. Menus and items are found by the names they were added under (e.g.
 * menu "Projekt", item "ProzessAnalyse"), not by their shown texts.
 */
public class MainMenuBar extends JMenuBar
{
	/**
	 * Adds a menu; its text is the message "&amp;" + name.
	 */
	public JMenu addMenu(String name)
	{
		JMenu menu = new JMenu(SelroTiaMsg.Instance().Get("&" + name));
		menu.setName(name);
		add(menu);
		return menu;
	}

	/**
	 * Adds an item to the menu that sends the command to the listener.
	 */
	public JMenuItem addItem(JMenu menu, String name, String command, String text, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.setName(name);
		item.setActionCommand(command);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	public JMenu getMenu(String name)
	{
		for (int i = 0; i < getMenuCount(); i++)
		{
			JMenu menu = getMenu(i);
			if (menu != null && name != null && name.equals(menu.getName()))
			{
				return menu;
			}
		}
		return null;
	}

	/**
	 * The item of that name in any menu, or null.
	 */
	public JMenuItem getItem(String name)
	{
		int[] place = find(name);
		return place != null ? (JMenuItem) getMenu(place[0]).getMenuComponent(place[1]) : null;
	}

	/**
	 * The position of the named item within its menu, or -1.
	 */
	public int indexOf(String name)
	{
		int[] place = find(name);
		return place != null ? place[1] : -1;
	}

	private int[] find(String name)
	{
		for (int m = 0; m < getMenuCount(); m++)
		{
			JMenu menu = getMenu(m);
			for (int i = 0; menu != null && i < menu.getMenuComponentCount(); i++)
			{
				Component c = menu.getMenuComponent(i);
				if (c instanceof JMenuItem && name != null && name.equals(c.getName()))
				{
					return new int[] {m, i};
				}
			}
		}
		return null;
	}
}
