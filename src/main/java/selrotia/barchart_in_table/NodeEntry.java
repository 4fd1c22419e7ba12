package selrotia.barchart_in_table;

import selrotia.diag.node.Node;

/**
 * One real node of a process, with its duration and any linked sub-process.
 */
class NodeEntry {

   String  processPath ;  // path where this node belongs to
   Node node ;            // the repr. node in graph-structure
   String  nodeId ;       // nodeId or "?"
   String  nodeText ;     // the node-text as plain text

   Double duration ;      // its (optional) node-duration in SECONDS
   String subProcessPath ;  // the absolute path to a related sub-process-source-file
   String subProcessName ; // only name of the sub-process
   boolean onCriticalPath ; // true, if the node is selected
   }
