/*
 * Runnable that revalidates and repaints the pane and, when it has a scroll pane, also repaints
 * that scroll pane, its viewport and any row header.
 */
package selrotia.diag;

import javax.swing.JViewport;

class GraphRepaintTask implements Runnable
{
   final GraphPane pane;

   GraphRepaintTask(GraphPane pane)
   {
      this.pane = pane;
   }

   @Override
   public void run()
   {
      this.pane.revalidate();
      this.pane.repaint();
      if (this.pane.scrollPane != null)
      {
         this.pane.scrollPane.getViewport().repaint();
         this.pane.scrollPane.repaint();

         JViewport vp = this.pane.scrollPane.getRowHeader();
         if (vp != null) vp.repaint();
      }
   }
}
