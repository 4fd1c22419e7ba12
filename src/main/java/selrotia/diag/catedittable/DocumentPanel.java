package selrotia.diag.catedittable;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Panel of a category tab: the base of GraphElement.
 */
class DocumentPanel extends JPanel {

  /**
   * Felder eines Zelltextes ("KEY=VALUE" Eintraege, z.B. ZID einer Kennzahl).
   * <br>Von allen Renderern gemeinsam benutzt; vor jedem Lesen neu gefuellt.
   */
  static final Map<String,String> fields = new HashMap<String,String>();

  DocumentPanel() {
    super(new BorderLayout());
  }

}
