/*
 * Clears the pane's selection when its action fires and calls update(false, false), leaving the
 * model's selection flags as they are. Without a graph it does nothing, and with no loaded entries
 * it loads them instead of clearing.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class ClearListener implements ActionListener {

   final ChartPanel owner ;

   ClearListener (ChartPanel owner) {
      this.owner = owner ;
      }

   @Override
   public void actionPerformed (ActionEvent e) {

      ChartState s = owner.getChartState() ;
      Graph graph = s.graph ;
      if (graph == null)
         return ;
      int i = owner.model.entries.size();
      if (i < 1) {
         owner.loadEntries();
         return;
      }
      GraphPane pane = s.pane;
      if (pane != null) {
         pane.clearSelection();
         owner.update(false,false) ;
         }
   }
}
