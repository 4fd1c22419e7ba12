/*
 * Opens the selected tree entry on a double click: mouseReleased requires a click count of exactly
 * 2 and a selected node that does not allow children, then calls openSelected with no parameters.
 */
package selrotia;

import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import selrotia.filetreewalk.FileTreeWalker2;

class FileTreeMouseAdapter extends FileTreeWalker2 {
  final Main_Frame mainFrame;

  public FileTreeMouseAdapter( Main_Frame mainFrame ) {
    super();
    this.mainFrame = mainFrame;
  }
  
  public void mouseReleased( MouseEvent ev ) {
    if( ev != null ) {
      int nCnt = ev.getClickCount();
      if( nCnt == 2 ) {
        DefaultMutableTreeNode node = getSelectedNode();
        if( node != null && !node.getAllowsChildren() ) {
          mainFrame.openSelected( (Map)null );
        }
      }
    }
  }
}
