/*
 * Prints check states to standard output, first for one fixed file path and then for the file of
 * the selected tree node. Both come from CheckState.queryState with the context's current check
 * mode.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class ShowStateListener implements ActionListener {
  final ExportContext context;
  ShowStateListener(ExportContext export){context=export;}
  public void actionPerformed(ActionEvent ae) {
    File f = new File("C:\\TS\\ET\\PRJ\\ProjektNeu\\BILDER\\bulbico32.eyt");
    CheckMode m = context.checkMode;
    CheckState cs = CheckState.queryState(f.getPath(),m);
    System.out.println("isFileOrDirStateChecked: "+f+": "+cs);
    TreePath tp=context.tree.getSelectionPath();
    // With no selection, only the fixed path is reported.
    if (tp == null) return;
    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
    // The selected node's user object must be a FileNode, or the cast throws.
    FileNode up = (FileNode) dmtn.getUserObject();
    f = up.getFile();
    cs = CheckState.queryState(f.getPath(),m);
    System.out.println("isFileOrDirStateChecked: "+f+": "+cs);
  }
}
