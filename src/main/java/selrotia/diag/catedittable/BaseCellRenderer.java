package selrotia.diag.catedittable;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

/**
 * Basis der Renderer, die eine eigene Komponente fuer die Zellen eines Tabs darstellen.
 */
abstract class BaseCellRenderer implements TableCellRenderer {

  /** Komponente, die die Zellen darstellt. */
  JComponent component;

  BaseCellRenderer(DocumentPanel panel, JComponent component) {
    this.component = component;
  }

}
