package selrotia.diag.catedittable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import core.util.MapUtil;
import core.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.kennzahl.ZielEditPane;

/**
 * Die Eintraege einer Kategorie (z.B. NODE.INPUT oder GRAPH.NORM) als Tabelle in einem Tab des
 * CatalogPanel. In den Properties stehen sie als "|"-Liste unter dem Namen der Kategorie, ihre
 * Id-Kennzeichen ("1" Id, "0" Text, siehe IdProperty_Array) unter Name+".ID".
 * <br>Spalten: Id-Kennzeichen, Text (bei Ids deren Anzeigetext) und "..." zur Auswahl ueber den
 * ButtonActionHandler. Die letzte, leere Zeile nimmt neue Eintraege auf; leere Eintraege werden
 * nicht gespeichert.
 */
public class GraphElement extends DocumentPanel {

  /** Hintergrund der Textzellen. */
  static final Color COMBO_BACKGROUND = new Color(255, 255, 238);

  /** Prefix der Ids in der Textform der Eintraege (Zwischenablage). */
  static final String ID_PREFIX = "ID:";

  /** 2: immer den eingegebenen Text zeigen; sonst bei Ids deren Anzeigetext. */
  int displayMode;

  /** Name der Id-Liste (cfg/NAME.ini), aus der die Anzeigetexte der Ids kommen. */
  String comboId;

  /** Die Eintraege in ihrer Reihenfolge. */
  private final List<CellValue> values = new ArrayList<CellValue>();

  /** Wert der leeren Zeile am Ende. */
  private static final CellValue EMPTY = new CellValue();

  private final AbstractTableModel model;
  final JTable table;
  private final ButtonActionHandler handler;

  /** Kennzahl-Kategorie: die Zellen halten Ziel-Verweise "ZID=...;ZDISPID=...". */
  private final boolean kennzahl;

  /** Ziel-Editor der Kennzahl-Zellen, beim ersten "..." erzeugt. */
  private ZielEditPane zielEditor;

  GraphElement(String name, ButtonActionHandler handler) {
    this.handler = handler;
    setName(name);
    comboId = name;
    model = new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return values.size() + 1;
      }
      @Override
      public int getColumnCount() {
        return 3;
      }
      @Override
      public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
      }
      @Override
      public Object getValueAt(int row, int column) {
        CellValue rd = row < values.size() ? values.get(row) : EMPTY;
        if (column == 0) return Boolean.valueOf(rd.isId);
        return column == 1 ? rd : null;
      }
      @Override
      public boolean isCellEditable(int row, int column) {
        return true;
      }
      @Override
      public void setValueAt(Object value, int row, int column) {
        if (column == 2) return;
        CellValue rd = row < values.size() ? values.get(row) : new CellValue();
        if (column == 0) {
          rd.isId = Boolean.TRUE.equals(value);
        }
        else {
          // Typed text is a free text entry.
          rd.values[0] = StringUtil.trim(String.valueOf(value));
          rd.isId = false;
        }
        if (row >= values.size()) values.add(rd);
        fireTableDataChanged();
      }
    };
    table = new JTable(model);
    table.setTableHeader(null);
    table.setRowHeight(22);
    kennzahl = name.endsWith(".KENNZAHL") || name.endsWith(".KENNZAHL.NOTFALL");
    table.getColumnModel().getColumn(1).setCellRenderer(
      kennzahl ? new KennzahlCellRenderer(this, new TextLabel()) : new ComboTextCellRenderer(this, true));
    table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()) {
      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                   int row, int column) {
        CellValue rd = (CellValue)value;
        return super.getTableCellEditorComponent(table, rd.values[rd.isId ? 1 : 0], isSelected, row, column);
      }
    });
    ChooseButton chooser = new ChooseButton();
    table.getColumnModel().getColumn(2).setCellRenderer(chooser);
    table.getColumnModel().getColumn(2).setCellEditor(chooser);
    for (int c = 0; c < 3; c += 2) {
      table.getColumnModel().getColumn(c).setMaxWidth(28);
    }
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  /**
   * Die Eintraege als Properties: Name -> "|"-Liste, Name.ID -> Id-Kennzeichen.
   *
   * @return Properties
   */
  public Properties getProperties() {
    StringBuilder list = new StringBuilder();
    StringBuilder ids = new StringBuilder();
    for (CellValue rd : values) {
      String text = rd.values[rd.isId ? 1 : 0];
      if (text == null || text.length() < 1) continue;
      if (list.length() > 0) list.append('|');
      list.append(text);
      ids.append(rd.isId ? '1' : '0');
    }
    Properties props = new Properties();
    props.setProperty(getName(), list.toString());
    props.setProperty(getName() + ".ID", ids.toString());
    return props;
  }

  /**
   * Laedt die Eintraege aus den Properties (Name und Name.ID).
   *
   * @param props Map
   */
  void setProperties(Map props) {
    String[] list = StringUtil.split(MapUtil.evalTo_String(props, getName(), ""), "|");
    IdProperty_Array ids = new IdProperty_Array(MapUtil.evalTo_String(props, getName() + ".ID", ""));
    List<CellValue> rows = new ArrayList<CellValue>();
    for (int i = 0; list != null && i < list.length; i++) {
      if (list[i].length() < 1) continue;
      CellValue rd = new CellValue();
      rd.isId = ids.isTextIdAt(i);
      rd.values[rd.isId ? 1 : 0] = list[i];
      rows.add(rd);
    }
    setCellValues(rows, true);
  }

  /**
   * Setzt die Eintraege.
   *
   * @param list Liste von CellValue; null fuer keine
   * @param replace true: ersetzt die Eintraege, false: haengt an
   */
  void setCellValues(List list, boolean replace) {
    if (table.isEditing()) table.getCellEditor().cancelCellEditing();
    if (replace) values.clear();
    if (list != null) {
      for (Object rd : list) values.add((CellValue)rd);
    }
    model.fireTableDataChanged();
  }

  /**
   * Die Eintraege als Zeilen der Zwischenablage (siehe CatalogPanel.parseCellValue).
   *
   * @param withIds true: Ids als "ID:id", false: wie Text
   * @param selectedOnly nur die markierten Zeilen
   * @param out erhaelt die Zeilen
   * @param prefix vor jede Zeile; null fuer keinen
   * @param skipEmpty leere Eintraege auslassen
   */
  void collectText(boolean withIds, boolean selectedOnly, List out, String prefix, boolean skipEmpty) {
    int[] rows = selectedOnly ? table.getSelectedRows() : null;
    for (int i = 0; i < values.size(); i++) {
      if (rows != null && Arrays.binarySearch(rows, i) < 0) continue;
      CellValue rd = values.get(i);
      String text = StringUtil.toString(rd.values[rd.isId ? 1 : 0], false, "");
      if (skipEmpty && text.length() < 1) continue;
      if (rd.isId && withIds) text = ID_PREFIX + text;
      out.add(prefix != null ? prefix + text : text);
    }
  }

  /**
   * Entfernt die markierten Eintraege.
   */
  void removeSelected() {
    int[] rows = table.getSelectedRows();
    if (table.isEditing()) table.getCellEditor().cancelCellEditing();
    for (int i = rows.length - 1; i >= 0; i--) {
      if (rows[i] < values.size()) values.remove(rows[i]);
    }
    model.fireTableDataChanged();
  }

  /**
   * Ziel-Editor mit dem Zelltext; bei OK erhaelt die Zelle dessen Text.
   *
   * @param rd CellValue
   * @return true bei OK
   */
  private boolean editZiel(CellValue rd) {
    if (zielEditor == null) {
      zielEditor = new ZielEditPane();
      zielEditor.buildPanel();
    }
    zielEditor.setProperties(StringUtil.toString(rd.values[0], false, ""));
    if (!zielEditor.showDialog(this)) return false;
    rd.values[0] = zielEditor.serialize();
    rd.isId = false;
    return true;
  }

  /**
   * Button "..." einer Zeile: Auswahl ueber den ButtonActionHandler, bei Kennzahlen der Ziel-Editor.
   */
  private class ChooseButton extends AbstractCellEditor
      implements TableCellRenderer, TableCellEditor, ActionListener {

    final JButton button = new JButton("...");
    int row;

    ChooseButton() {
      button.setMargin(new Insets(0, 0, 0, 0));
      button.addActionListener(this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
      return button;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
      this.row = row;
      return button;
    }

    @Override
    public Object getCellEditorValue() {
      return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      fireEditingStopped();
      CellValue rd = row < values.size() ? values.get(row) : new CellValue();
      if (!(kennzahl ? editZiel(rd) : handler.buttonSelected(GraphElement.this, row, 2, rd))) return;
      if (row >= values.size()) values.add(rd);
      model.fireTableDataChanged();
    }
  }

}
