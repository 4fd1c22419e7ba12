/*
 * Multiplies the controller's scale by √2 and repaints, so two clicks double the scale.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInAction implements ActionListener
{
  final GraphController pane;

  ZoomInAction(GraphController pane) 
  {
    this.pane = pane;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    pane.scale *= Math.sqrt(2);
    pane.view.repaint();
  }
  
}
