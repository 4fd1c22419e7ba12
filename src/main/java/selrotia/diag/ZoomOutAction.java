/*
 * Divides the controller's scale by √2 and repaints, undoing exactly one zoom-in step.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutAction implements ActionListener
{
  final GraphController pane;
  

  ZoomOutAction(GraphController pane) 
  {
    this.pane = pane;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
    pane.scale /= Math.sqrt(2);
    pane.view.repaint();
  }
  
}
