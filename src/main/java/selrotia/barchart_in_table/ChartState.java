/*
 * Holds a chart's frame, graph, pane, source path and label; the action listeners read graph and
 * pane from it.
 */
package selrotia.barchart_in_table;

import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class ChartState {

   GraphFrame frame ;
   Graph graph ;
   GraphPane pane ;
   String sourcePath ;
   String label ;
}
