/*
 * Pairs an imported graph with its total duration; either one may be null.
 */
package selrotia.barchart_in_table;

import selrotia.diag.graph.Graph;

class GraphLoadResult {
	Graph graph;
	Double total;	
}
