/*
 * Reloads the export context when its action fires, after logging the event to standard output.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
  final ExportContext context;
  ReloadListener(ExportContext export){context=export;}
  public void actionPerformed(ActionEvent ae) {
    System.out.println("ImageMap_CheckBoxTree_Pane.init().new ActionListener() {...}.actionPerformed() reload");
    context.reload();
  }
}
