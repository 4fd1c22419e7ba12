/*
 * Renders a catalog table cell as a target figure (Kennzahl). The cell's raw text in values[0] is
 * split into key/value fields, and the "ZID" field is used to look up the target through
 * KennzahlMgr. The cell shows that target's label and the icon of its trend. If no target matches,
 * the label is blank and has no icon.
 */
package selrotia.diag.catedittable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

import core.util.StringUtil;

import selrotia.kennzahl.Kennzahl;
import selrotia.kennzahl.KennzahlMgr;
import selrotia.kennzahl.Trend;

/**
 * Renderer fuer Kennzahl-Zellen.
 */
class KennzahlCellRenderer extends BaseCellRenderer {

  /** Interne Referenz auf TextLabel fuer die Darstellung der Werte hier. */
  TextLabel label;

  /** Elternelement. */
  final DocumentPanel owner;

  KennzahlCellRenderer(DocumentPanel docPanel, JComponent renderer) {
    super(docPanel,renderer);
    this.owner = docPanel;
    // The base class must hold a TextLabel as its component, otherwise this cast throws; the
    // constructor's renderer argument is meant to be one.
    label = (TextLabel)component;
    label.setOpaque(true);
  }


  @Override
  public Component getTableCellRendererComponent (
                                   JTable table,
                                   Object value, boolean isSelected, boolean hasFocus,
                                   int row, int column)
  {
    if (component!= null) {
      if (isSelected) {
        component.setForeground(table.getSelectionForeground());
        component.setBackground(table.getSelectionBackground());
      }
      else {
        component.setForeground(table.getForeground());
        // Unselected cells take the look-and-feel button background instead of the table
        // background, so these cells stand out like buttons.
        component.setBackground(UIManager.getColor("Button.background"));
      }
    }
    CellValue rd = (CellValue)value;
    String text = rd.values[0];
    label.text = text;
    // This fills the static map DocumentPanel.fields, which other renderers share, and the ZID is
    // then read from it.
    StringUtil.splitToMap(text,null,null,DocumentPanel.fields);
    String zid = DocumentPanel.fields.get("ZID");
    String rdValue = "";
    Kennzahl kzahl = KennzahlMgr.getInstance().getZiel(zid);
    // When getZiel finds nothing for the ZID, the label stays empty and the icon below is set to
    // null.
    if (kzahl!=null) rdValue = kzahl.getLabel();
    label.setText(rdValue);
    // the trend of the Ziel's Kennzahl as its arrow
    label.setIcon(kzahl!=null ? KennzahlMgr.getInstance().getTrend(kzahl.getKezaId(),Trend.UNKNOWN).icon : null);
    return label;
  }  /* getTableCellRendererComponent() */

}
