/*
 * Holds one computed longest-path duration in seconds and the entries along that path.
 */
package selrotia.barchart_in_table;

import java.util.List;

class PathResult {

   Double duration ;
   List<NodeEntry> path ;

   }
