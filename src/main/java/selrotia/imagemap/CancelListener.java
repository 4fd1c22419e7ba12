/*
 * Handles a cancel by saving the tree's expansion state into the shared export context and then
 * hiding the shared dialog.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ts.gui.TreeUtil;

class CancelListener implements ActionListener {
  public void actionPerformed(ActionEvent ae) {
    System.out.println("ImageMap_CheckBoxTree_Pane_canceled");
    // The state is read before the dialog is hidden, so the context keeps the tree's open and
    // closed branches after a cancel.
    ExportContext.instance.expansionState=TreeUtil.getExpansionState(ExportContext.instance.tree);
    ExportContext.dialog.setVisible(false);
  }
}
