package selrotia.cfgeditor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the config file tree: shows its label; a leaf carries the File of its ini file.
 */
class CfgTreeNode extends DefaultMutableTreeNode
{
  private String label;
  
  CfgTreeNode(final CfgOverviewFrame overviewP)
  {
    super();
    
  } // end of CfgTreeNode(CfgOverviewFrame)
  
  void setLabel(String labelP)
  {
    this.label = labelP;
  } // end of setLabel(String)
  
  @Override
  public String toString()
  {
    return this.label;
  } // end of toString()
  
} // end of class CfgTreeNode
