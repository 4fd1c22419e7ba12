/*
 * Runnable that shows the given graph through the shared GraphPane.graphView, then calls
 * MainFrameUtil.setFrameOption(false).
 */
package selrotia.diag;

import selrotia.MainFrameUtil;
import selrotia.diag.graph.Graph;

class GraphLoadTask implements Runnable
{
   final Graph graph;
   final GraphPane pane;

   GraphLoadTask(GraphPane pane, Graph graph)
   {
      this.pane = pane;
      this.graph = graph;
   }

   @Override
   public void run()
   {
      GraphPane.graphView.showGraph(this.graph);
      MainFrameUtil.setFrameOption(false);
   }
}
