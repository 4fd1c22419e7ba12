/*
 * Builds a popup menu from path strings and forwards clicks on its entries to a pluggable
 * ActionHandler. addItems and addItemByPath parse each path of the form [menu.]entry[:flag,...]
 * and ask the subclass's createMenu and createItem for the Swing components. They record the
 * results in maps keyed by name, so later lookups, enabling, check-box state and removal all work
 * by key. Items built by createStandardItem use this popup as their ActionListener, so a click
 * reaches actionPerformed. That method packs the command, the position from the last show and the
 * current selection into a parameter map for the listener.
 */
package ts.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import core.util.MapUtil;
import core.util.StringUtil;

/**
 * Basisklasse für Popup-Menüs.
 * Menüeinträge werden über einen Pfad der Form "[Menü.]Eintrag[:Flag,Flag...]" angelegt.
 * Beim Anklicken eines Eintrags wird der ActionCommand mit weiteren Parametern an den
 * gesetzten ActionHandler weitergereicht.
 */
public abstract class AbstractContextMenu extends JPopupMenu implements ActionHandler, ActionListener
{
  /**
   * Entries keyed by their name without menu prefix and flags, or by the whole path while
   * menuEnabled is false; entries of the same name in two submenus share one key, and the later
   * one replaces the earlier here.
   */
  protected Map<String, JMenuItem> items = new HashMap<String, JMenuItem>();
  /**
   * Submenus keyed by the path segment before the dot; addItemByPath reuses an entry found here,
   * so all paths with the same prefix land in one submenu.
   */
  private Map<String, JMenu> menus = new HashMap<String, JMenu>();
  /**
   * Entries registered with the Enable flag; only these are switched by setItemsEnabled and
   * therefore by setSelection.
   */
  protected Map<String, JMenuItem> enabledItems = new HashMap<String, JMenuItem>();
  /**
   * Check-box entries registered with the CHECKBOX flag, read and changed by setChecked,
   * toggleCheck and isChecked.
   */
  private Map<String, JCheckBoxMenuItem> checkBoxes = new HashMap<String, JCheckBoxMenuItem>();
  /**
   * When false, addItemByPath skips all parsing and adds the whole path as one top-level entry.
   */
  private boolean menuEnabled = true;
  private Object source;
  private ActionHandler listener;
  /**
   * Popup coordinates from the last show call, passed on to the listener as XPOS and YPOS.
   */
  private int popupX;
  private int popupY;
  /**
   * Selected objects passed on as SELOBJLIST; setSelection also uses its size to decide whether
   * the Enable entries are active.
   */
  private List selection;

  //***************************************************************************
  // Accessors
  //***************************************************************************

  public void setSource(Object source)
  { this.source = source;
  }

  public Object getSource()
  { return source;
  }

  public void setMenuEnabled(boolean menuEnabled)
  { this.menuEnabled = menuEnabled;
  }

  public boolean getMenuEnabled()
  { return this.menuEnabled;
  }

  /**
   * Removes the Swing children and empties all four maps, so no key is left pointing at a detached
   * component.
   */
  public void clearItems()
  { removeAll();
    items.clear();
    menus.clear();
    enabledItems.clear();
    checkBoxes.clear();
  }

  //***************************************************************************
  // addItems
  //***************************************************************************

  private boolean removeRedundantSeparator(List items)
  { boolean result = false;
    // Removes at most one redundant "Separator" entry per call, scanning from the end and matching
    // toString ignoring case: either one at the first or last position, or one directly after
    // another separator. Returns true when it removed something, so the caller can repeat until
    // nothing is left.
    if (items == null) return result;
    int n = items.size();
    for (int i = n - 1; i > -1; i--)
    { Object item = items.get(i);
      String itemstr = (item != null ? item.toString() : null);
      if ((i == n - 1 || i == 0) && ("Separator".equalsIgnoreCase(itemstr)))
      { items.remove(i);
        result = true;
        break;
      } else if ("Separator".equalsIgnoreCase(itemstr) && i > 0)
      { Object item2 = items.get(i - 1);
        String itemstr2 = (item2 != null ? item2.toString() : null);
        if ("Separator".equalsIgnoreCase(itemstr2))
        { items.remove(i);
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Changes the given list itself. Separators are pruned first: for example [Separator, A,
   * Separator, Separator, B, Separator] becomes [A, Separator, B] after three removing passes and
   * a fourth that finds nothing. Then each non-null, non-empty entry goes through addItemByPath in
   * list order.
   */
  public void addItems(List items)
  { if (items != null)
    { while (removeRedundantSeparator(items));
      for (Object o: items)
      { String s = (o != null ? o.toString() : null);
        if (s != null && s.length() > 0) addItemByPath(s);
      }
    }
  }

  /**
   * Adds an already built item at top level under the given key without parsing; a null key or
   * item adds nothing and returns null.
   */
  public JMenuItem addItem(String key, JMenuItem item)
  { if (key == null) return null;
    if (item == null) return null;
    items.put(key, item);
    add(item);
    return item;
  }

  /**
   * Adds an already built submenu under the given key without parsing; a null key or menu adds
   * nothing and returns null.
   */
  public JMenuItem addMenu(String key, JMenu menu)
  { if (key == null) return null;
    if (menu == null) return null;
    menus.put(key, menu);
    add(menu);
    return menu;
  }

  /**
   * Returns the created item for a top-level entry, the containing submenu when the entry went
   * into one, and null for separators or when createItem yields null.
   */
  public JMenuItem addItemByPath(String path)
  { if (path == null || path.length() < 1) return null;
    // The flags are not cut off in this mode, so a path such as A:Enable reaches createItem
    // unchanged and is stored under that full text.
    if (!this.menuEnabled)
    { JMenuItem item22 = createItem(path);
      this.items.put(path, item22);
      add(item22);
      return item22;
    }
    String firstname = null;
    int dotIndex = StringUtil.indexOf(path, '.');
    int colonIndex = StringUtil.indexOf(path, ':');
    // A colon counts only after position 0, and a dot counts as menu separator only after position
    // 0 and before any colon, so in x:a.b the dot belongs to the flags and no submenu is made.
    boolean menuitem = (colonIndex > 0 ? true : false);
    boolean withmenu = (dotIndex > 0 ? true : false);
    if (withmenu)
    { withmenu = (colonIndex > 0 ? (colonIndex > 0 && dotIndex < colonIndex ? true : false) : withmenu);
    }
    if (withmenu) firstname = StringUtil.substring(path, 0, dotIndex);
    // A bare Separator, compared ignoring case, becomes a separator line in the popup;
    // Menu.Separator is handled further down, inside the submenu.
    if (!withmenu && StringUtil.equals(path, "Separator", true))
    { this.addSeparator();
      return null;
    }
    String flags = null;
    String name = path;
    Set flagset = new HashSet(0);
    // For Menu.Entry:Enable,CHECKBOX the part after the colon yields the flag set {Enable,
    // CHECKBOX} and the part before it, Menu.Entry, is cut again below at the dot to give the name
    // Entry.
    if (menuitem)
    { name = StringUtil.substring(path, 0, colonIndex);
      flags = StringUtil.substringFrom(path, colonIndex + 1);
      flagset = StringUtil.splitToSet(flags, ",");
    }
    JMenu menu = null;
    if (withmenu)
    { name = StringUtil.substringFrom(name, dotIndex + 1);
      // A submenu is created only the first time its prefix appears; the Enable flag registers the
      // submenu itself only on that first path, while later paths with Enable register just their
      // own entry.
      menu = this.menus.get(firstname);
      if (menu == null)
      { menu = createMenu(firstname);
        if (menu != null)
        { this.add(menu);
          this.menus.put(firstname, menu);
          if (flagset.contains("Enable")) enabledItems.put(firstname, menu);
        }
      }
    }

    JMenuItem item2 = createItem(name);
    // CHECKBOX takes effect only when createItem actually returned a JCheckBoxMenuItem.
    if (item2 != null && flagset.contains("CHECKBOX") && item2 instanceof JCheckBoxMenuItem)
    { checkBoxes.put(name, (JCheckBoxMenuItem) item2);
    }
    if (item2 != null) this.items.put(name, item2);
    // Entries with a submenu go into that submenu rather than into the popup.
    if (menu == null && item2 != null) this.add(item2);
    if (item2 != null && flagset.contains("Enable")) enabledItems.put(name, item2);
    // When createItem returns null for the name Separator, the submenu gets a separator line; a
    // non-null result is added as an ordinary entry even for that name.
    if (menu != null)
    { if (item2 != null)
      { menu.add(item2);
        return menu;
      } else if (StringUtil.equals(name, "Separator", true))
      { menu.addSeparator();
        return null;
      }
    }
    return item2;
  } //addItemByPath(){...}

  //****************************************************************************
  //events
  //****************************************************************************

  @Override
  public void actionPerformed(ActionEvent e)
  { if (e != null)
    { String actionCommand = e.getActionCommand();
      System.out.println("--xx--ActionCommand=" + actionCommand);
      Object source = e.getSource();
      // The command is trimmed and blank commands are dropped, so items without a command never
      // reach the listener.
      String action = (actionCommand != null ? actionCommand.trim() : null);
      if (action != null && action.length() > 0)
      { Map parameters = new MapUtil.IgnoreCase_String_Map(5);
        parameters.put("XPOS", this.popupX);
        parameters.put("YPOS", this.popupY);
        parameters.put("INVOKER", this.getInvoker());
        parameters.put("SELOBJLIST", this.getSelection());
        parameters.put("ACTIONCOMMAND", action);
        parameters.put("SOURCE", source);
        parameters.put("POPUP", this);
        parameters.put("ACTIONEVENT", e);
        handleAction(action, parameters);
      }
    }
  }

  /**
   * Returns true only when a listener is set and reports the action as handled; without a listener
   * every action yields false.
   */
  @Override
  public boolean handleAction(String action, Map parameters)
  { if (listener != null && listener.handleAction(action, parameters)) return true;
    return false;
  }

  //***************************************************************************
  // Utilities
  //***************************************************************************

  public void setListener(ActionHandler listener)
  { this.listener = listener;
  }

  /**
   * Maps a name from a path to a component; returning null makes addItemByPath add nothing for
   * that name, apart from the submenu separator case.
   */
  public abstract JMenuItem createItem(String key);

  /**
   * Builds the submenu for a path prefix; returning null puts the entries with that prefix
   * directly into the popup.
   */
  public abstract JMenu createMenu(String key);

  /**
   * Recognizes three keys, compared ignoring case, and returns a submenu with localized text and
   * no icon; any other key yields null.
   */
  public JMenu createStandardMenu(String key)
  { String token1 = key;
    JMenu submenu = null;
    if (StringUtil.equals(token1, "Drucken", true)) return createNamedMenu(Messages.getInstance().Get("&Drucken"), null);
    if (StringUtil.equals(token1, "Tabelle_kopieren", true)) return createNamedMenu(Messages.getInstance().Get("&Tabelle_kopieren"), null);
    if (StringUtil.equals(token1, "Auswahl_kopieren", true)) return createNamedMenu(Messages.getInstance().Get("&Auswahl_kopieren"), null);
    return submenu;
  } //createStandardMenu(){...}

  /**
   * Builds localized entries for a fixed set of keys, compared ignoring case, with the key as
   * action command and this popup as listener, so clicks reach actionPerformed. Aktualisieren gets
   * Ctrl+R, Werte_aktualisieren F5 and Alles_markieren Ctrl+A; the three page and print entries
   * get icons and a trailing ellipsis. Unknown keys return null.
   */
  public JMenuItem createStandardItem(String key)
  { JMenuItem item = null;
    if (StringUtil.equals(key, "Aktualisieren", true))
    { item = createMenuItem(key, Messages.getInstance().Get("&Aktualisieren"), "/ts/gui/images/Refresh.gif", this);
      ShortcutUtil.setAccelerator(item, "Ctrl", "R");
      return item;
    }
    if (StringUtil.equals(key, "Werte_aktualisieren", true))
    { item = createMenuItem(key, Messages.getInstance().Get("&Werte_aktualisieren"), null, this);
      ShortcutUtil.setAccelerator(item, null, "F5");
      return item;
    }
    if (StringUtil.equals(key, "Seite_einrichten", true)) return createMenuItem(key, Messages.getInstance().Get("&Seite_einrichten") + "...", "/ts/gui/images/printpagesetup.gif", this);

    if (StringUtil.equals(key, "Druckvorschau_Tabelle", true)) return createMenuItem(key, Messages.getInstance().Get("&Druckvorschau_Tabelle") + "...", "/ts/gui/images/printpreview.gif", this);

    if (StringUtil.equals(key, "Drucken_Tabelle", true)) return createMenuItem(key, Messages.getInstance().Get("&Drucken_Tabelle") + "...", "/ts/gui/images/print.gif", this);

    if (StringUtil.equals(key, "Tabelle_kopieren", true)) return createMenuItem(key, Messages.getInstance().Get("&Tabelle_kopieren"), null, this);

    if (StringUtil.equals(key, "Tabelle_kopieren_CSV_Clipboard", true)) return createMenuItem(key, Messages.getInstance().Get("&Tabelle_kopieren_CSV_Clipboard"), null, this);

    if (StringUtil.equals(key, "Tabelle_kopieren_HTML_Clipboard", true)) return createMenuItem(key, Messages.getInstance().Get("&Tabelle_kopieren_HTML_Clipboard"), null, this);

    if (StringUtil.equals(key, "Tabelle_kopieren_CSV_Datei", true)) return createMenuItem(key, Messages.getInstance().Get("&Tabelle_kopieren_CSV_Datei"), null, this);

    if (StringUtil.equals(key, "Tabelle_kopieren_HTML_Datei", true)) return createMenuItem(key, Messages.getInstance().Get("&Tabelle_kopieren_HTML_Datei"), null, this);

    if (StringUtil.equals(key, "Alles_markieren", true))
    { item = createMenuItem(key, Messages.getInstance().Get("&Alles_markieren"), null, this);
      ShortcutUtil.setAccelerator(item, "Ctrl", "A");
      return item;
    }
    if (StringUtil.equals(key, "Markierung_aufheben", true)) return createMenuItem(key, Messages.getInstance().Get("&Markierung_aufheben"), null, this);

    if (StringUtil.equals(key, "Markierung_umkehren", true)) return createMenuItem(key, Messages.getInstance().Get("&Markierung_umkehren"), null, this);

    if (StringUtil.equals(key, "Auswahl_kopieren", true)) return createMenuItem(key, Messages.getInstance().Get("&Auswahl_kopieren"), null, this);

    return item;
  } //createStandardItem(){...}

  //************************************************************************************
  // Overridden Methods
  //************************************************************************************

  @Override
  public void show(Component component, int x, int y)
  { onShow(component, x, y);
    // onShow runs before the popup becomes visible, so a subclass can adjust entries for the
    // invoking component first; the coordinates are stored afterwards and hold the current show's
    // values by the time a click arrives.
    super.show(component, x, y);
    this.popupX = x;
    this.popupY = y;
  }

  /**
   * Empty hook for subclasses, called from show with the same arguments.
   */
  public void onShow(Component component, int x, int y)
  { }

  //************************************************************************************
  // Utilities
  //************************************************************************************

  public JMenuItem getItem(String key)
  { if (key == null || key.length() < 1) return null;
    // A plain entry wins over a submenu with the same key.
    JMenuItem item = this.items.get(key);
    if (item == null) item = (JMenuItem) this.menus.get(key);
    return item;
  }

  /**
   * Matching is case-sensitive; a null or empty prefix yields an empty map rather than every
   * entry, and a submenu replaces an entry with the same key in the result.
   */
  public Map<String, JMenuItem> getItemsWithPrefix(String prefix)
  { Map result = new HashMap();
    if (prefix == null || prefix.length() < 1) return result;
    for (String key: items.keySet())
    { if (key.startsWith(prefix))
      { result.put(key, items.get(key));
      }
    }
    for (String key: menus.keySet())
    { if (key.startsWith(prefix))
      { result.put(key, menus.get(key));
      }
    }
    return result;
  }

  /**
   * Touches only entries registered with the Enable flag, submenus included; other entries keep
   * their state.
   */
  public void setItemsEnabled(boolean flag)
  { for (Map.Entry entry: enabledItems.entrySet())
    { String key = (String) entry.getKey();
      Object valueobj = entry.getValue();
      if (valueobj instanceof JComponent)
      { ((JComponent) valueobj).setEnabled(flag);
      }
    }
  }

  /**
   * A null or empty list disables the Enable entries, and any non-empty list, for example one
   * selected row, enables them.
   */
  public void setSelection(List list)
  { this.selection = list;
    setItemsEnabled((list != null ? list.size() : 0) > 0);
  }

  public List getSelection()
  { return this.selection;
  }

  /**
   * Sets the state directly without firing an action event, unlike toggleCheck; unknown keys are
   * ignored.
   */
  public void setChecked(String key, boolean flag)
  { if (this.checkBoxes != null)
    { JCheckBoxMenuItem item2 = this.checkBoxes.get(key);
      if (item2 != null && item2.isSelected() != flag)
      { item2.setSelected(flag);
      }
    }
  }

  /**
   * doClick flips the state and fires the item's action listeners, so the toggle also runs through
   * actionPerformed to the listener as if the user had clicked.
   */
  public void toggleCheck(String key)
  { if (this.checkBoxes != null)
    { JCheckBoxMenuItem item2 = this.checkBoxes.get(key);
      if (item2 != null)
      { item2.doClick();
      }
    }
  }

  /**
   * Unknown keys report false.
   */
  public boolean isChecked(String key)
  { if (this.checkBoxes != null)
    { JCheckBoxMenuItem item2 = this.checkBoxes.get(key);
      if (item2 != null)
      { return item2.isSelected();
      }
    }
    return false;
  }

  /**
   * Acts only on keys present in items, so a key naming only a submenu is left untouched; the
   * component is detached from whatever holds it, popup or submenu.
   */
  public void removeItem(String key)
  { if (key != null)
    { JMenuItem item = this.items.remove(key);
      if (item != null)
      { checkBoxes.remove(key);
        enabledItems.remove(key);
        menus.remove(key);
        Container parent = item.getParent();
        if (parent != null) parent.remove(item);
      }
    }
  }

  /**
   * Unlike removeItem, this also finds submenus through getItem and clears the key from every map
   * even when no component is found.
   */
  public void removeItemByKey(String key)
  { if (key == null) return;
    JMenuItem item = getItem(key);
    this.items.remove(key);
    checkBoxes.remove(key);
    enabledItems.remove(key);
    menus.remove(key);
    Container parent = item != null ? item.getParent() : null;
    if (parent != null) parent.remove(item);
  }

  /**
   * Looks only in items, so submenus cannot be switched by key here.
   */
  public void setItemEnabled(String key, boolean flag)
  { if (key != null)
    { JMenuItem item = this.items.get(key);
      if (item != null)
      { item.setEnabled(flag);
      }
    }
  }

  public static JMenuItem createMenuItem(String actionCommand, String text, String icon, ActionListener listener)
  { JMenuItem item = new JMenuItem();
    return configureItem(item, actionCommand, text, icon, listener);
  }

  /**
   * Configures nothing and returns the item unchanged when the action command is null or empty;
   * otherwise null text becomes the empty string and the icon path, possibly null, goes to
   * ImageMgr.
   */
  public static JMenuItem configureItem(JMenuItem item, String actionCommand, String text, String icon, ActionListener listener)
  { if (item != null && actionCommand != null && actionCommand.length() > 0)
    { String t = (text != null ? text : "");
      item.setText(t);
      item.setIcon(ImageMgr.Instance().getImageIcon(icon));
      item.setActionCommand(actionCommand);
      if (listener != null) item.addActionListener(listener);
    }
    return item;
  }

  public static JCheckBoxMenuItem createCheckBoxItem(String actionCommand, String text, String icon, boolean selected, ActionListener listener)
  { JCheckBoxMenuItem item = new JCheckBoxMenuItem();
    return configureCheckBoxItem(item, actionCommand, text, icon, selected, listener);
  }

  public static JCheckBoxMenuItem configureCheckBoxItem(JCheckBoxMenuItem item, String actionCommand, String text, String icon, boolean selected, ActionListener listener)
  { if (item != null && actionCommand != null && actionCommand.length() > 0)
    { String t = (text != null ? text : "");
      item.setSelected(selected);
      item.setText(t);
      item.setIcon(ImageMgr.Instance().getImageIcon(icon));
      item.setActionCommand(actionCommand);
      if (listener != null) item.addActionListener(listener);
    }
    return item;
  }

  public static JMenu createNamedMenu(String key, String icon)
  { JMenu menu = new JMenu();
    return configureMenu(menu, key, icon);
  }

  /**
   * Unlike configureItem, this always sets text and icon when the menu is non-null, using the key
   * directly as display text.
   */
  public static JMenu configureMenu(JMenu menu, String key, String icon)
  { if (menu != null)
    { String t = (key != null ? key : "");
      menu.setText(t);
      menu.setIcon(ImageMgr.Instance().getImageIcon(icon));
    }
    return menu;
  }

}
