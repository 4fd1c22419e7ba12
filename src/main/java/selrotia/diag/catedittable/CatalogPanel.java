package selrotia.diag.catedittable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPopupMenu;

import core.util.MapUtil;

import selrotia.CategoryMessages;
import selrotia.CategoryShortNames;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTia_Graph_NZ;
import selrotia.util.SelroTiaTabbedPane;

/**
 * Die Kategorie-Tabellen eines Knotens (NODE.*) oder des Graphen (GRAPH.*): ein Tab je Kategorie
 * mit ihren Eintraegen (GraphElement). Das Kontextmenue kopiert, schneidet aus, fuegt ein und
 * loescht den Inhalt eines Tabs oder (mit *) die markierten Eintraege, schaltet Tabs ab ("nicht
 * zutreffend", gespeichert unter Prefix+"NZ" wie GRAPH.NZ) oder alle an/ab und aktualisiert beim
 * Graphen die Auditfragen.
 */
public class CatalogPanel extends SelroTiaTabbedPane {

  /** Index des Tabs, fuer den das Kontextmenue gilt (zuletzt gewaehlt oder angeklickt); -1 ohne. */
  int selectedRow = -1;

  /** "NODE." oder "GRAPH.". */
  private final String prefix;

  /** Dialoge der Zellen-Buttons; bei Projektwechseln angemeldet, solange das Panel angezeigt werden kann. */
  private final ButtonActionHandler handler;

  /**
   * Konstruktor.
   *
   * @param prefix "NODE." oder "GRAPH."
   * @param names Namen der Kategorien (z.B. NODE.INPUT)
   */
  public CatalogPanel(String prefix, List<String> names) {
    this.prefix = prefix;
    setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
    handler = new ButtonActionHandler(this, prefix, "CatalogPanel.");
    final JPopupMenu menu = new JPopupMenu();
    for (boolean selectedOnly : new boolean[] {false, true}) {
      menu.add(new CopyContentAction(this, this, selectedOnly));
      menu.add(new CutContentAction(this, this, selectedOnly));
      menu.add(new PasteContentAction(this, this, selectedOnly));
      menu.add(new DeleteContentAction(this, this, selectedOnly));
      menu.addSeparator();
    }
    menu.add(new ToggleTabEnabledAction(this, this));
    menu.add(new SelectAllTabsAction(this, this, true));
    menu.add(new SelectAllTabsAction(this, this, false));
    if ("GRAPH.".equals(prefix)) menu.add(new UpdateAuditAction(this, this));
    MouseAdapter popup = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        show(e);
      }
      @Override
      public void mouseReleased(MouseEvent e) {
        show(e);
      }
      private void show(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        // A click on a tab (enabled or not) makes it the menu's tab.
        int tab = e.getSource() == CatalogPanel.this ? indexAtLocation(e.getX(), e.getY()) : -1;
        selectedRow = tab > -1 ? tab : getSelectedIndex();
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    };
    addMouseListener(popup);
    for (String name : names) {
      GraphElement element = new GraphElement(name, handler);
      element.table.addMouseListener(popup);
      addTab(name, CategoryMessages.getInstance().Get(name + ".TXT"), element, element);
    }
    addChangeListener(e -> selectedRow = getSelectedIndex());
    selectedRow = getSelectedIndex();
  }

  /**
   * Laedt die Eintraege aller Kategorien und die abgeschalteten Tabs (Prefix+"NZ").
   *
   * @param props Properties des Knotens oder Graphen
   */
  public void importData(Map props) {
    Map<String, Boolean> nz = SelroTia_Graph_NZ.parseGraphNZ(MapUtil.evalTo_String(props, prefix + "NZ", ""));
    for (int i = 0; i < getTabCount(); i++) {
      getElementAt(i).setProperties(props);
      setEnabledAt(i, !Boolean.FALSE.equals(nz.get(shortName(getKeyAt(i)))));
    }
  }

  /**
   * Die Eintraege aller Kategorien und die abgeschalteten Tabs als Properties.
   *
   * @return Properties
   */
  public Properties exportData() {
    Properties props = new Properties();
    Map<String, Boolean> nz = new LinkedHashMap<String, Boolean>();
    for (int i = 0; i < getTabCount(); i++) {
      props.putAll(getElementAt(i).getProperties());
      if (!isEnabledAt(i)) nz.put(shortName(getKeyAt(i)), Boolean.FALSE);
    }
    props.setProperty(prefix + "NZ", SelroTia_Graph_NZ.formatGraphNZ(nz));
    return props;
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    ProjectChangeMgr.Instance().unregisterProjectChangeListener(handler);
  }

  private String shortName(String name) {
    return CategoryShortNames.getInstance().getShortName("GRAPH.".equals(prefix), name, name);
  }

  private GraphElement getElementAt(int index) {
    return (GraphElement)getElement(getKeyAt(index));
  }

  /**
   * Die markierten Eintraege des Tabs als Zeilen der Zwischenablage.
   *
   * @return List
   */
  List getSelectedValues() {
    List list = new ArrayList();
    if (selectedRow > -1) getElementAt(selectedRow).collectText(true, true, list, null, true);
    return list;
  }

  /**
   * Haengt die Zeilen (siehe parseCellValue) an die Eintraege des Tabs an.
   *
   * @param lines List
   */
  void addValues(List lines) {
    if (selectedRow < 0 || lines == null) return;
    List values = new ArrayList();
    for (Object line : lines) {
      CellValue rd = parseCellValue(String.valueOf(line));
      if (rd != null) values.add(rd);
    }
    getElementAt(selectedRow).setCellValues(values, false);
  }

  /**
   * Entfernt Eintraege.
   *
   * @param element Kategorie; null fuer die des Tabs
   * @param selectedOnly nur die markierten Eintraege, sonst alle
   */
  void removeValues(GraphElement element, boolean selectedOnly) {
    if (element == null && selectedRow > -1) element = getElementAt(selectedRow);
    if (element == null) return;
    if (selectedOnly) element.removeSelected();
    else element.setCellValues(null, true);
  }

  /**
   * Ein Eintrag aus einer Zeile der Zwischenablage: "ID:id" ist eine Id, sonst Text.
   *
   * @param line String
   * @return CellValue; null fuer eine leere Zeile
   */
  static CellValue parseCellValue(String line) {
    if (line == null) return null;
    if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
    if (line.trim().length() < 1) return null;
    CellValue rd = new CellValue();
    rd.isId = line.startsWith(GraphElement.ID_PREFIX);
    rd.values[rd.isId ? 1 : 0] = rd.isId ? line.substring(GraphElement.ID_PREFIX.length()) : line;
    return rd;
  }

}
