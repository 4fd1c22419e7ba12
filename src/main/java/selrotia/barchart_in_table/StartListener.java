/*
 * Starts an update when its action fires, with chart-selection use on and cached parent-path info
 * off. Without a graph nothing happens, and if no entries are loaded yet the click only loads
 * them, so a second click is needed for the update.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selrotia.diag.graph.Graph;

class StartListener implements ActionListener {

   final ChartPanel owner ;

   StartListener (ChartPanel owner) {
      this.owner = owner ;
   }

   @Override
   public void actionPerformed (ActionEvent e) {
      boolean selectionUse = true ;  // use chart-selection
      boolean ppCache = false ;  // read cached parent-path-info
      ChartState state = owner.getChartState() ;
      Graph graph = state.graph ;
      if (graph == null)
         return ;
      int i = owner.model.entries.size();
      if (i < 1) {
         owner.loadEntries();
         return;
      }
      owner.update(selectionUse, ppCache) ;
   }
}
