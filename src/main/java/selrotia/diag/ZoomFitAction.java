/*
 * Shrinks the controller's scale by √2 per step until the graph fits on one page, then repaints
 * the view. A graph that already fits keeps its scale.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomFitAction implements ActionListener
{
  final GraphController pane;
  
  ZoomFitAction(GraphController pane) 
  {
    this.pane = pane;
  }


  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // verkleinern bis alles auf eine Seite passt
    while (pane.getPageRows() * pane.getPageColumns() > 1) {
      // Two steps halve the scale, since √2·√2 = 2.
      pane.scale /= Math.sqrt(2);
    }
    
    pane.view.repaint();
  }
  
}
