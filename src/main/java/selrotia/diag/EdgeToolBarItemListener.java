/*
 * Copies the edge check box's selected state into the tool bar's paintEdges flag whenever the box
 * toggles. It then hands an EdgeToolBarSync, built around this listener, to
 * SwingInvoker.invokeLater.
 */
package selrotia.diag;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import ts.gui.SwingInvoker;

class EdgeToolBarItemListener
     implements ItemListener
{
  final EdgeCheckBox checkBox;
  final GraphToolBar toolBar;
  
  
  
  EdgeToolBarItemListener(GraphToolBar toolBar, EdgeCheckBox checkBox)
  {
    this.toolBar = toolBar;
    this.checkBox = checkBox;
  }
  

  @Override
  public void itemStateChanged(ItemEvent e) 
  {
    System.out.println("GraphToolBar2_Edge_itemStateChanged() edge");
    
    boolean selected = checkBox.isSelected();
    // The flag is assigned before the sync task is created, so the task reads the new value
    // through this listener.
    toolBar.paintEdges = selected;
    
    
    SwingInvoker.invokeLater(new EdgeToolBarSync(this));
    
  }
  
}
