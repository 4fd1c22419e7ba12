/*
 * Clears every mark in the tree by giving the root of the context's model the UNCHECKED state,
 * then repaints the tree so the change shows.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class UncheckAllListener implements ActionListener {
  final ExportContext context;
  UncheckAllListener(ExportContext export){context=export;}
  public void actionPerformed(ActionEvent ae) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) context.treeModel.getRoot();
    context.treeModel.setCheckState(root,CheckState.UNCHECKED);
    context.tree.repaint(); // Neuzeichnen
  }
}
