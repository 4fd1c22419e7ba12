/*
 * Asks the owning ChartPanel to reload whenever its action fires; ReloadListener makes the same
 * call.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

   final ChartPanel owner ;

   RefreshListener (ChartPanel owner) {
      this.owner = owner ;
   }

   @Override
   public void actionPerformed (ActionEvent e) {
      owner.reload() ;
   }
}
