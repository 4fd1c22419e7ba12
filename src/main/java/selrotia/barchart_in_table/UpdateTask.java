/*
 * Runs owner.compute() while the owner's progress indicator shows busy. A CycleException is caught
 * and its message shown in an error box; after a normal finish the task first sleeps 210 ms, and
 * in both cases it then clears the busy state.
 */
package selrotia.barchart_in_table;

import core.util.ThreadUtil;
import ts.gui.window.MessageBoxes;

class UpdateTask implements java.lang.Runnable {

   final ChartPanel owner ;

   UpdateTask (ChartPanel owner) {
      this.owner = owner ;
      }

   @Override
   public void run() {
      boolean done = true ;
      Throwable ex = null ;
      owner.progress.setBusy (true) ;
      try {
         owner.compute() ;
         done = true ;
         }
      catch (CycleException ce) {
         done = false ;
         ex = ce ;
         }
      if (done)
         ThreadUtil.sleepQuietly(210L) ;
      if (ex != null) {
         String msg = ex.getLocalizedMessage() ;
         MessageBoxes.showError(owner,new String[] {msg}) ;
         }
      owner.progress.setBusy (false) ;
   }
}
