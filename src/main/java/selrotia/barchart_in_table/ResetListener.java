/*
 * Resets the chart when its action fires. Without a graph it does nothing, and with no loaded
 * entries it loads them and stops. Otherwise it clears the pane selection, sets every model
 * selection flag to FALSE in place so the list keeps its size, and calls update(true, true).
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class ResetListener implements ActionListener {

   final ChartPanel owner ;

   ResetListener (ChartPanel owner) {
      this.owner = owner ;
      }

   @Override
   public void actionPerformed (ActionEvent e) {

      int count ;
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
         count = owner.model.selections.size();
         for (i = 0; i < count; i++)
            owner.model.selections.set(i,Boolean.FALSE);
         owner.update(true, true) ;
         }
   }
}
