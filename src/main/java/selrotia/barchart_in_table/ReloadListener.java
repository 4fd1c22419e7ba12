/*
 * Asks the owning ChartPanel to reload whenever its action fires, the same call that
 * RefreshListener makes.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {

   final ChartPanel owner ;

   ReloadListener (ChartPanel owner) {
      this.owner = owner ;
   }

   @Override
   public void actionPerformed (ActionEvent e) {
      owner.reload() ;
   }
}
