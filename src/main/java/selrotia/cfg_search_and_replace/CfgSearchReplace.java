/*
 * Searches text properties of the diagram configurations and replaces matches in them.
 * collectPropertyNames yields the configuration names: a fixed first name, then the graph and node
 * property names minus their VPROZESS entries. collectMatches runs findMatches for each name,
 * reading either the ID-property maps or maps loaded through the TextPropsStore, and wraps each
 * result in a KeyMatches. buildReplacements turns matches into origin/replaced pairs for preview.
 * replaceInFiles edits the ID-property maps in place and saves each changed map to its own .ini
 * file, and archiveConfigs zips the config files. The ProgressMonitor given to the constructor is
 * shared with the store and checked for cancellation in the search loops.
 */
package selrotia.cfg_search_and_replace;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.ProgressMonitor;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Abstract_Node;

/** Search & Replace in Diagram-Configuration. */
class CfgSearchReplace{
  CfgSearchReplace(ProgressMonitor progr){
    // The same monitor is handed to the store as well.
    progress = progr;
    store = new TextPropsStore(progr);
  }
  ProgressMonitor progress;
  TextPropsStore store;
  
  /** Get Configuration-Names for all Properties. */
  public static List<String> collectPropertyNames(){
    // The fixed GRAPH.PROZESSOWNER entry comes first, then the graph names, then the node names,
    // each group in its list order.
    List list = new ArrayList();
    list.add("GRAPH.PROZESSOWNER");
    int cnt = 0;
    cnt = Diagram_Graph.GRAPH_PROP_INI_NAMES.size();
    for(int i=0;i<cnt;i++){
      String name = Diagram_Graph.GRAPH_PROP_INI_NAMES.get(i);
      // The VPROZESS entries are left out of both lists, so they are never searched, replaced or
      // archived.
      if("GRAPH.VPROZESS".equals(name))continue;
      list.add(name);
    }
    cnt = 0;
    cnt = Abstract_Node.NODE_PROP_INI_NAMES.size();
    for(int i=0;i<cnt;i++){
      String name = Abstract_Node.NODE_PROP_INI_NAMES.get(i);
      if("NODE.VPROZESS".equals(name))continue;
      list.add(name);
    }
    return list;
  }

  /** Collect Matches for all Configurations. */
  List<KeyMatches> collectMatches(
   boolean isId,
   String search, String lkey,
   boolean strip,boolean ww,boolean invers
  ){
    // Holds one KeyMatches per configuration name in collectPropertyNames order, even when its
    // match list is empty; a cancel ends the loop and returns what was gathered so far.
    List<KeyMatches> list_of_list = new ArrayList();
    List<String> props_keys = collectPropertyNames();
    int key_cnt = 0;
    if(props_keys != null)key_cnt = props_keys.size();
    for(int key_idx=0;key_idx<key_cnt;key_idx++){
      if(ProgressMonitor.isCancelled(progress))break;
      String iniName = props_keys.get(key_idx);
      List matches = findMatches(
        isId,iniName,search,lkey,strip,ww,invers
      );
      KeyMatches keyMatches = new KeyMatches();
      keyMatches.key = iniName;
      keyMatches.matches = matches;
      list_of_list.add(keyMatches);
    }
    return list_of_list;
  }
  
  /** Find Matches within a Configuration. */
  private List<Match> findMatches(
    boolean isId,
    String ininame,
    String search, String lkey,
    boolean strip,boolean ww,boolean invers
  ){
    List<Match> list = new ArrayList();
    // A null name or property key, or an empty search, yields an empty list.
    if(ininame == null)return list;
    if(lkey   == null)return list;
      int slen = 0;
      if(search != null)slen = search.length();
      if(slen<1)return list;
      // A search of just "*" (after trimming) selects every entry instead of matching text.
      boolean message_all = StringUtil.trim(search).equals("*");
      /** The ID-Property shows the Map-Key itself. */
      boolean use_key = "ID".equals(lkey);
      /** Sort Unique. */
      boolean sort_unique = !isId;
      Map iniProps = null;
      // For ID lookups the entries come from IdProperty_Mgr and lkey picks the field; otherwise
      // the store's map is used, the FTXT field is always searched and the key is never used as
      // text.
      if(isId){
        iniProps = IdProperty_Mgr.Instance().getMapForName(ininame);
      } else {
        iniProps = store.loadMap(ininame);
        lkey = "FTXT";
        use_key = false;
      }
      if(iniProps != null){
        // Non-ID maps are reduced to one entry per distinct FTXT: the TreeMap keeps the last map
        // seen for each text, sorted by StringUtil.STRING_COMPARATOR, and these are renumbered
        // with keys "1", "2", ... in that order, e.g. FTXT values b, a, b give 1→a and 2→b.
        if(sort_unique){
          /** Hidden Unique-Sort-Map. */
          Map unique = new TreeMap(StringUtil.STRING_COMPARATOR);
          for(Iterator it = iniProps.keySet().iterator();it.hasNext();){
            if(ProgressMonitor.isCancelled(progress))break;
            String key = (String)it.next();
            Map cur_map = (Map)iniProps.get(key);
            String ftxt = (String)cur_map.get("FTXT");
            unique.put(ftxt,cur_map);
          }
          iniProps = new LinkedHashMap();
          int cnt = 0;
          for(Iterator it = unique.keySet().iterator();it.hasNext();){
            String key = (String)it.next();
            Map cur_map = (Map)unique.get(key);
            iniProps.put(String.valueOf(cnt+1),cur_map);
            cnt++;
          }
        }
        for(Iterator it = iniProps.keySet().iterator();it.hasNext();){
          if(ProgressMonitor.isCancelled(progress))break;
          String key = (String)it.next();
          Map cur_map = (Map)iniProps.get(key);
          if(cur_map == null)continue;
          String prop_search = null;
          Object prop_search_raw = cur_map.get(lkey);
          // With lkey "ID" the map key itself is the text searched.
          if(use_key)prop_search_raw = key;
          prop_search = StringUtil.toString(prop_search_raw,true,"");
          // IDX is stored zero-based; a missing or unreadable value gives -1, so the shown index
          // becomes 0.
          int zeroBasedIdx = NumberUtil.convertTo_int(cur_map.get("IDX"),-1);
          int idx = zeroBasedIdx + 1;
          String ox;
          // Unique-sorted entries are tagged with their running number only, e.g. "[2] "; ID
          // entries show the one-based index and the key, e.g. IDX 4 and key K give "[5] K".
          if(sort_unique){
            ox = "["+key+"] ";
          } else {
            ox = "["+String.valueOf(idx)+"] "+key;
          }
          Match box = null;
          // With the "*" search every entry is returned, highlighted in full with invers set, but
          // an inverted "*" search returns nothing.
          if(message_all){
            if(!invers){
              box = new Match();
              box.invers = true;
              box.tag = ox;
              box.text = prop_search;
              box.start = 0;
              box.end = prop_search.length();
            }
          } else
          if(strip){
            boolean strip_match = StringUtil.startsWith(
              prop_search, search, ww
            );
            if(invers)strip_match = !strip_match;
            if(strip_match){
              box = new Match();
              box.invers = invers;
              box.tag = ox;
              box.text = prop_search;
              box.start = 0;
              box.end = slen;
            }
          } else {
            int fpos = StringUtil.indexOf(
              prop_search, search, ww
            );
            // An inverted search turns a miss into a hit at 0 and a hit into a miss.
            if(invers){
              if(fpos < 0){
                fpos = 0;
              } else {
                fpos = -1;
              }
            }
            if(fpos>-1){
              box = new Match();
              box.invers = invers;
              box.tag = ox;
              box.text = prop_search;
              box.start = fpos;
              // E.g. searching "ab" in "xxab" gives fpos 2 and the range 2..4; inverted hits get
              // an empty 0..0 range since no text was found to mark.
              box.end = fpos + slen;
              if(invers){
                box.start = 0;
                box.end = 0;
              }
            }
          }
          if(box != null){
            list.add(box);
          }
        }
      }
    return list;
  }
  
  /** Is there a Match, at this String? */
  public static boolean isMatch(
    String test,
    String search, boolean strip, boolean ww, boolean invers
  ){
    // Strip mode matches only at the start of test, otherwise anywhere; ww is passed through to
    // StringUtil, and invers flips the result.
    boolean match = false;
    int hits = 0;
    if(strip){
      match = StringUtil.startsWith(test,search, ww);
    } else {
      int fpos = StringUtil.indexOf(test,search, ww);
      match = fpos > -1;
    }
    if(invers)match = !match;
    return match;
  }
  
  /** Replace FIND with REPLACE once in EDITOR. */
  public static String replaceFirst(
    String editor,
    String find, boolean strip,boolean ww,String replace_with
  ){
    // Only the first occurrence found by indexOf is replaced, and a text without a match comes
    // back unchanged, e.g. "a-b-b" with find "b" and replacement "c" gives "a-c-b".
    if(editor == null)return editor;
    if(isMatch(
      editor, find, strip, ww,false
    )){
      int start_pos;
      start_pos = StringUtil.indexOf(
        editor,find, ww
      );
      String left = editor.substring(0,start_pos);
      String right = StringUtil.substringFrom(editor,start_pos+find.length());
      StringBuilder sb = new StringBuilder();
      sb.append(left).append(replace_with).append(right);
      return sb.toString();
    }
    return editor;
  }
  
  /**
   * Create a Replace Search & Replace Predefinition.
   *   
   *  Each list-item is an 2-Match Array.
   *  * Match[0]=~the origin.
   *  * Match[1]=~the replaced.
   */
  List<Match[]> buildReplacements(
    List<Match> matches,
    String replace
  ){
    List<Match[]> mall = new ArrayList();
    int cnt = 0;
    if(matches != null)cnt = matches.size();
    // A null or empty list yields an empty result, and a null replacement counts as an empty
    // string.
    if(cnt < 1)return mall;
    if(replace==null)replace="";
    int rlen = replace.length();
    for(int i=0;i<cnt;i++){
      Match cur = matches.get(i);
      String orig = "";
      int s = cur.start;
      int e = cur.end;
      String newText;
      // Inverted matches have no found text to replace, so their replaced text is empty and its
      // range starts at 0.
      if(cur.invers){
        newText = orig;
      } else {
        orig = cur.text;
        // The text before start and after end is kept and the replacement goes between, e.g.
        // "hello" with range 1..3 and replacement "EY" gives "hEYlo".
        String left = orig.substring(0,s);
        String right = StringUtil.substringFrom(orig,e);
        StringBuilder sb = new StringBuilder();
        sb.append(left);
        sb.append(replace);
        sb.append(right);
        newText = sb.toString();
      }
      int ns = s;
      if(cur.invers)ns = 0;
      Match origin_match = cur;
      Match new_match = new Match();
        new_match.isInvers = cur.invers;
        new_match.tag = cur.tag;
        new_match.text = newText;
        new_match.start = ns;
        // The new range covers the inserted text, running from the old start for the replacement's
        // length.
        new_match.end = ns + rlen;
      // Index 0 is the match as found and index 1 the preview of the replaced text.
      Match[] m = {origin_match, new_match};
      mall.add(m);
    }
    return mall;
  }
  
  /** Replace all Matches.
      Save all Configurations.
  */
  public boolean replaceInFiles(
    String prop_key,
    String sitem,
    boolean wwstart,boolean strip,
    String replace,
    String suffix
  ){
    boolean done = false;
    boolean prevent_replace_all_wildcard = true;
    {
      // A "*" search (after trimming) and the ID key are refused, returning false with nothing
      // changed.
      String test = StringUtil.trim(sitem);
      if(prevent_replace_all_wildcard)
      if(test.equals("*"))return done;
    }
    boolean prevent_id = true;
    {
      if(prevent_id)
      if("ID".equals(prop_key))return done;
    }
    // Replacing never runs inverted.
    boolean invers = false;
    if(suffix == null)suffix = "";
    Map p3 = new LinkedHashMap();
    int replace_cnt = 0;
    List<String> propkey_names = collectPropertyNames();
    for(int i=0;i<propkey_names.size();i++){
      String ininame = propkey_names.get(i);
      // Changes are written into the maps held by IdProperty_Mgr; only maps with at least one
      // replacement are recorded in p3 for saving, keyed by name in scan order.
      Map iniProps = IdProperty_Mgr.Instance().getMapForName(ininame);
      int match_cnt = 0;
      for(Iterator it = iniProps.keySet().iterator();it.hasNext();){
        String key = (String)it.next();
        Map cur_map = (Map)iniProps.get(key);
        String ps = StringUtil.asString(cur_map.get(prop_key));
        /** Vorher: Kann 1 Treffer entstehen? */
        boolean is_match = isMatch(
          ps, sitem, wwstart, strip, invers
        );
        if(is_match){
          /** Führe Replace durch. */
          String replaced = replaceFirst(ps, sitem, wwstart, strip, replace);
          replace_cnt++;
          match_cnt++;
          // Each matching entry gets only its first occurrence replaced.
          cur_map.put(prop_key, replaced);
        }
      }
      if(match_cnt>0){
        /** In diesem Properties haben wir Match und damit Replace ausgeführt. */
        String filename = ininame+suffix+".ini";
        p3.put(ininame, filename);
      }
    }
    System.out.println("matchCount="+replace_cnt);
    int count = 0;
    int get_all = p3.size();
    for(Iterator it=p3.keySet().iterator();it.hasNext();){
      String ininame = (String)it.next();
      String filename = (String)p3.get(ininame);
        System.out.println("saving: "+ininame+" -> "+filename);
      if(IdProperty_Mgr.Instance().saveIdList(ininame,filename)){
        count++;
      }
    }
    // True only when every recorded configuration was saved; with no replacements p3 is empty, so
    // the result is also true.
    if(count == get_all)done = true;
    return done;
  }
  
    /** Archive the Configuration. */
    public static boolean archiveConfigs(String fileName){
      boolean archived = false;
      // A null or empty archive name returns false without creating anything.
      if(fileName == null || fileName.length()<1)return archived;
      // Each config file is taken as the project dir plus /cfg/ plus the name plus .ini; the list
      // is built without checking that the files exist.
      String dir = SelroTiaProps.Instance().getProjectDir()+"/cfg/";
      int cnt = 0;
      List propNames = selrotia.cfg_search_and_replace.CfgSearchReplace.collectPropertyNames();
      if(propNames != null)cnt = propNames.size();
      List<File> fz = new ArrayList();
      for(int i=0;i<cnt;i++){
        String iniField = (String)propNames.get(i);
        String filename = dir+iniField+".ini";
        File g = new File(filename);
        fz.add(g);
      }
      File zipFile = null;
      zipFile = selrotia.ziptools.ZipUtil.createZip(
        fileName,fz
      );
      // Success rests only on createZip returning a file rather than null.
      if(zipFile != null)archived = true;
      return archived;
    }
}
