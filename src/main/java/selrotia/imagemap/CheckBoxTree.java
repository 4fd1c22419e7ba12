/*
 * A JTree for the export file tree that applies the shared TreeUtil setup when it is built and
 * never lets the root be collapsed. Callers can announce a model change through a "model" property
 * event. That event does not replace the model the tree holds.
 */
package selrotia.imagemap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ts.gui.TreeUtil;

//------------------------------------------------------------------------------
class CheckBoxTree extends JTree { 
  //----------------------------------------------------------------------------
  public CheckBoxTree(TreeModel model)
  //----------------------------------------------------------------------------
  {
    super(model);
    // Setup runs after super, so the tree already holds its model.
    TreeUtil.setup(this);
  }

  //----------------------------------------------------------------------------
  protected @Override
  //----------------------------------------------------------------------------
  void setExpandedState(TreePath path, boolean state)
  {
    if (state) {
      int expanding = 0;
    }
    super.setExpandedState(path,state);
  }
  //----------------------------------------------------------------------------
  public @Override
  //----------------------------------------------------------------------------
  void collapsePath(TreePath path)
  {
    // disable root collapsing
    if (path != null) {
      // The last path component is cast to DefaultMutableTreeNode, so the model must hold such
      // nodes or the cast throws.
      DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) path.getLastPathComponent();
      // Identity comparison: a request to collapse the root is ignored. A null path, or any other
      // node, goes on to the normal collapse.
      if (getModel().getRoot() == lastNode) {
        return;
      }
    }
    super.collapsePath(path);
  }
  //----------------------------------------------------------------------------
  void fireModelChanged(TreeModel treeModel)
  //----------------------------------------------------------------------------
  {
    // The old value is null, so the event is delivered even when treeModel is the tree's current
    // model; the tree's model itself is not changed.
    firePropertyChange("model",null,treeModel);
  }
}
//------------------------------------------------------------------------------
