package selrotia.diag.catedittable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellRenderer;

import selrotia.IdProperty_Mgr;

/**
 * Renderer fuer Zellen ohne Combo-Editor, aber mit Auswahl aus ID-Properties.
 */
class ComboTextCellRenderer extends JTextField implements TableCellRenderer {


  /** Hintergrundfarbe fuer nicht selektierte Zeilen. */
  Color background;

  /** Basiselement, zu dem diese Tabelle gehoert. */
  final GraphElement owner;


  /**
   * Konstruktor fuer den Renderer.
   * @param owner GraphElement  Element, zu dem die Tabelle gehoert.
   * @param paintCell boolean  true=mit Rahmen und eigener Hintergrundfarbe, false=nur Text
   */
  ComboTextCellRenderer (GraphElement owner, boolean paintCell) {
    // The compound border keeps the text field's own border outside the cell border; without
    // paintCell neither is changed and background stays null.
    super();
    this.owner = owner;
    setOpaque(true);
    setEditable(false);
    if (paintCell) {
      Border defaultTextFieldBorder = getBorder();
      CellBorder border = new CellBorder();
      setBorder(new CompoundBorder(defaultTextFieldBorder,border));
      background = GraphElement.COMBO_BACKGROUND;
    }
  }


  @Override
  public Component getTableCellRendererComponent(
                                          JTable table, Object value,
                                          boolean isSelected, boolean hasFocus,
                                          int row, int column
  ) {
    if (isSelected) {
      super.setForeground(table.getSelectionForeground());
      super.setBackground(table.getSelectionBackground());
    }
    else {
      super.setForeground(table.getForeground());
      // With paintCell false, background is null, so unselected rows take the table's own
      // background.
      super.setBackground((background!=null? background : table.getBackground()));
    }
    setFont(table.getFont());
    // An empty cell renders as an empty field instead of failing on the cast below.
    if (value == null) {
      super.setText("");
      return this;
    }
    CellValue rd = (CellValue)value;
    String text = null;
    // Display mode 2 always shows the entered text, even for ID cells.
    if (owner.displayMode == 2) {
      text = rd.values[0];
    }
    else {
      // For ID cells index 1 holds the ID, which is turned into its display text below when the
      // owner has a combo id; otherwise the raw value is shown.
      text = rd.values[(rd.isId? 1 : 0)];
      if (rd.isId && owner.comboId!=null) {
        IdProperty_Mgr mgr = IdProperty_Mgr.Instance();
        text = mgr.getDisplayTextForID("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TXT",true,owner.comboId,text);
      }
    }
    // The display lookup or the cell itself may yield null; the field then shows an empty string.
    super.setText((text!=null? text : ""));
    return this;
  }  /* getTableCellRendererComponent() */

}  /* class ComboTextCellRenderer */
