/*
 * Puts the tree into the unknown state by giving the root of the context's model the UNKNOWN
 * state, then repaints the tree so the new marks appear.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class UnknownAllListener implements ActionListener {
  final ExportContext context;
  UnknownAllListener(ExportContext export){context=export;}
  public void actionPerformed(ActionEvent ae) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) context.treeModel.getRoot();
    context.treeModel.setCheckState(root,CheckState.UNKNOWN);
    context.tree.repaint(); // Neuzeichnen
  }
}
