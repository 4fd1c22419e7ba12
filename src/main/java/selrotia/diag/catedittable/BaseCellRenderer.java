package selrotia.diag.catedittable;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

/**
 * Basis der Renderer, die eine eigene Komponente fuer die Zellen eines Tabs darstellen.
 */
abstract class BaseCellRenderer implements TableCellRenderer {

  /** Komponente, die die Zellen darstellt. */
  JComponent component;

  /** Tab, zu dem die Tabelle gehoert. */
  final DocumentPanel panel;

  BaseCellRenderer(DocumentPanel panel, JComponent component) {
    this.panel = panel;
    this.component = component;
  }

}
