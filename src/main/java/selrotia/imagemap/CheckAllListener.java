/*
 * Marks the whole tree as checked by giving the root of the context's model the CHECKED state,
 * then repaints the tree so the new marks appear.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class CheckAllListener implements ActionListener {
  final ExportContext context;
  CheckAllListener(ExportContext export){context=export;}
  public void actionPerformed(ActionEvent ae) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) context.treeModel.getRoot();
    context.treeModel.setCheckState(root,CheckState.CHECKED);
    context.tree.repaint(); // Neuzeichnen
  }
}
