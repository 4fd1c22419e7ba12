/*
 * Maps each process-path and node key to the sub-process file that the step links to, through one
 * shared instance. resolvePath takes the node's first linked entry and accepts it only as an
 * existing file path of the required detected type; otherwise it answers UNRESOLVED. With
 * useSkipCache, stored values are read first and outcomes written back, so a SKIPPED mark from
 * markSkipped lasts until forget, clearCache or retrySkipped replaces it.
 */
package selrotia.barchart_in_table;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import core.util.File_Util;
import core.util.StringUtil;

import selrotia.SelroTiaUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/*
 * Abspeichern der direkt mit einer Node verbundenen Sub-Prozesse
 */
public class ProcessPathCache {


   /**
    * Built with new String so that each sentinel is its own object; the is* tests use ==, so a
    * real path whose text equals "x" or "-" is never taken for a sentinel.
    */
   public static String SKIPPED = new String("x") ;
   public static String UNRESOLVED = new String("-") ;
   private Map<NodeProcessKey,String> pathCache =
      new LinkedHashMap<>();
   private static ProcessPathCache instance ;


   // ******* //
   // methods //
   // ******* //

   public static ProcessPathCache getInstance() {
      if (instance == null)
         instance = new ProcessPathCache();
      return instance;
   }

   private ProcessPathCache() {
   }

   static boolean isSkipped (String aS) {  // the received value is the special value "SKIPPED" ?
      return aS == SKIPPED ;
      }

   static boolean isUnresolved (String aS) {  // the received value is the special value "UNRESOLVED" ?
      return aS == UNRESOLVED ;
      }

   static boolean isResolved (String aS) {
      if (aS == null)
         return false ;
      if (isSkipped (aS) || isUnresolved(aS))
         return false ;
      return true ;
      }
   /**
    * @param useSkipCache - read and write the cache ? true/false
    * @return
    *    valid path | UNRESOLVED | a cached value (may be SKIPPED)
    **/
   public String resolvePath (NodeProcessKey key, boolean useSkipCache) {
      String aS,path=UNRESOLVED ;
      if (key==null)
         return path ;
      Node node = key.node ;
      if (node == null)
         return path ;
      if (useSkipCache) {
         // With the cache on, any stored value wins, including SKIPPED or an earlier UNRESOLVED,
         // so a file created later is not found until its entry is forgotten or cleared.
         aS = pathCache.get(key) ;
         if (aS != null)
            return aS ;
         }
      boolean done = false ;
      SelroTiaUtil selroTiaUtil = SelroTiaUtil.Instance();
      Object value ;
      List<?> vProzessList = selroTiaUtil.getVProzessList(node);
      int i = vProzessList!=null?vProzessList.size():0;
      if (i > 0) {
         // Only the first entry of the node's linked list is considered; its text must convert to
         // a non-empty full path.
         value = vProzessList.get(0);
         aS = StringUtil.asString(value);
         String fullPath = selroTiaUtil.getFullPathFromVProzessText(aS);
         if (fullPath != null && fullPath.length()>0) {
            i = SelroTiaUtil.detectTypeFromPath (fullPath);
            if (i == 200) {
               if (File_Util.Instance().exists(fullPath)) {
                  path = fullPath ;
                  done=true ;
                  if (useSkipCache)
                     pathCache.put(key, fullPath);
                  }
               }
            }
          }
      // Failures are cached as UNRESOLVED so that the node is not looked up again.
      if (!done && useSkipCache)
         pathCache.put (key, UNRESOLVED);
      return path ;
      }

   public void markSkipped (NodeProcessKey key) {
      pathCache.put (key, SKIPPED);
      }

   public void forget (NodeProcessKey key) {
      pathCache.remove (key);
      }

   public void clearCache() {
      pathCache.clear();
      }

   /**
    * A skipped key is restored only when its fresh resolution matches a value that some key of the
    * same parent already holds. Example: in process P, k1 holds "/s/b" and k2 holds SKIPPED; if k2
    * resolves to "/s/b" again, "P@/s/b" is in the set and k2 gets "/s/b". A put on an existing key
    * leaves the structure of the insertion-ordered map unchanged, so the keySet iteration may
    * continue.
    */
   public void retrySkipped() {

      Set<String> resolvedPaths = new HashSet<> ();

      for (NodeProcessKey key: pathCache.keySet()) {
         String curr = key.processPath+"@"+pathCache.get(key) ;
         resolvedPaths.add(curr);
         }

      for (NodeProcessKey key: pathCache.keySet()) {
         String parentPath = key.processPath ;
         String currPath = pathCache.get (key) ;
         if (isSkipped (currPath)) {
            String resolved = resolvePath (key, false);  // allow re-parsing nodeText
            String aS = parentPath+"@"+resolved ;
            if (resolvedPaths.contains (aS)) {
               pathCache.put (key, resolved) ;
               }
            }
         }
      }

   public void printCache() {
      for (NodeProcessKey key: pathCache.keySet()) {
         String processPath = key.processPath ;
         String cachePath = pathCache.get(key) ;
         String resPath = resolvePath (key, false) ;
         String nodeText = Node_Util.getNodeTextAsPlainText(key.node, false, "", "") ;
         String nodeId = Node_Util.getNodeId (key.node, null) ;
         System.out.println (processPath +": " + nodeText + ":" + nodeId + "->" + cachePath
            + ", orig: " + resPath);
         }
      }
   }
