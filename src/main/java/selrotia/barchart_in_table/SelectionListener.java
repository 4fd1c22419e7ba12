/*
 * Forwards each non-null list selection event to owner.selectionChanged() without checking whether
 * the selection is still adjusting, so one user change can trigger several calls.
 */
package selrotia.barchart_in_table;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {

   final ChartPanel owner ;

   SelectionListener (ChartPanel owner) {
      this.owner = owner ;
   }

   @Override
   public void valueChanged (ListSelectionEvent e) {
      if (e == null)
         return ;
      owner.selectionChanged() ;
   }
}
