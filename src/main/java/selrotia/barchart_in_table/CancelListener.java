/*
 * Sets the shared TimeUtil.cancelled flag, which the loops in CriticalPath test so they can stop
 * early; nothing in this listener clears the flag again.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

   final ChartPanel owner ;

   CancelListener (ChartPanel owner) {
      this.owner = owner ;
   }

   @Override
   public void actionPerformed (ActionEvent e) {

      TimeUtil.cancelled = true;
   }
}
