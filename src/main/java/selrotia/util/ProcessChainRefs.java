/*
 * Collects references from process chain files, which are tables read by ChainTableReader, as
 * RefPath objects. Each per-type scan loads the table, keeps the rows whose TYPE is P, T or B and
 * that have a DIAG value, and tags each result with its type. The directory scan and the combined
 * scan are built on these per-type scans. The other methods resolve chain file paths under the
 * project folder, look up an element's position, and rewrite a chain's element list from a list of
 * old/new path mappings before exporting it.
 */
package selrotia.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.ListUtil;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.explore.ExploreNode;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.turtle.ChainTableReader;
import selrotia.xmlio.ProzessKetteIO;

public final class ProcessChainRefs {
  
  
  /**
   * Loads s_filename as a chain table and returns a RefPath for each row whose TYPE is "P" and
   * whose DIAG is non-empty. The result is empty when the name is empty, the load fails, or the
   * table has no rows. A stop object that signals stop ends the scan early and keeps the
   * references found so far.
   */
  public static List<RefPath> listPTypeRefs(String s_filename, boolean v_expand, boolean v_unique, Object stop_obj) {
    
    List<RefPath> retList = new ArrayList<>();
    
    if (s_filename == null || s_filename.length() < 1) {
      return retList;
    }
    
    ChainTableReader cttr = new ChainTableReader();
    cttr.clear();
    
    boolean is_loaded = cttr.load(s_filename, null);
    if (!is_loaded) {
      return retList;
    }
    
    int i_chain_size = cttr.getRowCount();
    if (i_chain_size < 1) {
      return retList;
    }
    
    boolean is_licensed_version = SelroTiaUtil.Instance().isLicensedVersion();
    int i_count = 0;
    
    for (int ji=0; ji < i_chain_size; ji++) {
      
      if (ThreadUtil.queryStopObject(stop_obj)) {
        break;
      }
      
      Map cttmap = cttr.getRow(ji);
      
      String s_ptype = MapUtil.evalTo_String(cttmap, "TYPE", null);
      if (!StringUtil.equals(s_ptype, "P", false)) {
        continue;
      }
      
      // unlicensed versions are limited in the number of references
      if (!is_licensed_version && (i_count > 10)) {
        // i_count is tested before it is incremented, so an unlicensed run keeps 11 references:
        // they are added while i_count runs from 0 to 10, and later rows are read but skipped.
        continue;
      }
      
      String s_diag = MapUtil.evalTo_String(cttmap, "DIAG", null);
      String s2_diag = s_diag;
      if (s2_diag == null || s2_diag.length() < 1) {
        continue;
      }
      
      // For example, DIAG "grp/k1" becomes "grp/k1.eyt". The unsuffixed value is still passed to
      // RefPath.create as its first argument.
      if (!StringUtil.endsWith(s2_diag, ".eyt", true)) {
        s2_diag += ".eyt";
      }
      
      RefPath refpath = RefPath.create(s_diag, s2_diag, v_expand);
      if (refpath == null) {
        continue;
      }
      
      refpath.extra1 = "P";
      retList.add(refpath);
      i_count++;
    }
    
    // Duplicates are removed after the scan, as ListUtil defines them, so the cap of 11 counts
    // entries before deduplication.
    if (v_unique) {
      retList = ListUtil.removeDuplicates(retList);
    }
    
    return retList;
  }
  
  
  /**
   * Gathers P-type references, and no T or B references, from every file the tree walker lists for
   * directory s under the PROZESSKETTEN node. The stop-flag array is passed as the stop object to
   * each per-file scan.
   */
  public static List<RefPath> listChainRefsInDir(String s, boolean v_expand, boolean v_unique, boolean[] a_stop_flags) {
    
    List<RefPath> retList = new ArrayList<>();
    
    String s_full_path = File_Util.Instance().convertFileSeparator(s, false);
    
    // A relative path is canonicalized first, so the prefix check below compares full paths.
    if (!File_Util.Instance().isAbsolutePath(s_full_path)) {
      
      int i_canonical_type = 0;
      
      s_full_path = File_Util.Instance().getCanonicalPath(s_full_path, false, i_canonical_type);
    }
    
    if (s_full_path == null || s_full_path.length() < 1) {
      return retList;
    }
    
    String zprocket_dir = SelroTiaProps.Instance().getProjectDir();
    
    // Only paths inside the project's chain folder pass. For example, with project dir /p,
    // /p/PROZESSKETTEN/a passes, but /p/PROZESSKETTEN itself fails because it lacks the trailing
    // slash.
    if (!s_full_path.startsWith(zprocket_dir + "/PROZESSKETTEN/")) {
      return retList;
    }
    
    List<File> xmlfiles = null;
    
    // If there is no tree walker instance, no files are listed and the result is empty.
    if (FileTreeWalker.getInstance() != null) {
      
      ExploreNode exbn = FileTreeWalker.findNode("PROZESSKETTEN", s_full_path);
      boolean v_include_dirs = true;
      
      xmlfiles = FileTreeWalker.getInstance().listFiles("PROZESSKETTEN", exbn, v_include_dirs);
    }
    
    int i_kette_size = (xmlfiles!=null) ? xmlfiles.size() : 0;
    
    for (int i=0; i<i_kette_size; i++) {
      
      File xmlfile = xmlfiles.get(i);
      String s_filenam = xmlfile.getPath();
      
      // Each file is deduplicated inside its own scan. The combined list is deduplicated again
      // below, because different files can reference the same diagram.
      List<RefPath> lpref = listPTypeRefs(s_filenam, v_expand, v_unique, a_stop_flags);
      
      if (lpref != null) {
        retList.addAll(lpref);
      }
    }
    
    if (v_unique) {
      retList = ListUtil.removeDuplicates(retList);
    }
    
    return retList;
  }
  
  
  /**
   * Same scan as listPTypeRefs, but it keeps rows whose TYPE is "T", tags them "T", and loads the
   * table on its own.
   */
  public static List<RefPath> listTTypeRefs(String s_filename, boolean v_expand, boolean v_unique, Object stop_obj) {
    
    List<RefPath> retList = new ArrayList<>();
    
    if (s_filename == null || s_filename.length() < 1) {
      return retList;
    }
    
    ChainTableReader cttr = new ChainTableReader();
    cttr.clear();
    
    boolean is_loaded = cttr.load(s_filename, null);
    if (!is_loaded) {
      return retList;
    }
    
    int i_chain_size = cttr.getRowCount();
    if (i_chain_size < 1) {
      return retList;
    }
    
    boolean is_licensed_version = SelroTiaUtil.Instance().isLicensedVersion();
    int i_count = 0;
    
    for (int ji=0; ji < i_chain_size; ji++) {
      
      if (ThreadUtil.queryStopObject(stop_obj)) {
        break;
      }
      
      Map cttmap = cttr.getRow(ji);
      
      String s_ptype = MapUtil.evalTo_String(cttmap, "TYPE", null);
      if (!StringUtil.equals(s_ptype, "T", false)) {
        continue;
      }
      
      // Same unlicensed cap of 11 references, counted for this type only.
      if (!is_licensed_version && (i_count > 10)) {
        continue;
      }
      
      String s_diag = MapUtil.evalTo_String(cttmap, "DIAG", null);
      String s2_diag = s_diag;
      if (s2_diag == null || s2_diag.length() < 1) {
        continue;
      }
      
      if (!StringUtil.endsWith(s2_diag, ".eyt", true)) {
        s2_diag += ".eyt";
      }
      
      RefPath refpath = RefPath.create(s_diag, s2_diag, v_expand);
      if (refpath == null) {
        continue;
      }
      
      refpath.extra1 = "T";
      retList.add(refpath);
      i_count++;
    }
    
    if (v_unique) {
      retList = ListUtil.removeDuplicates(retList);
    }
    
    return retList;
  }
  
  
  /**
   * Same scan as listPTypeRefs, but it keeps rows whose TYPE is "B" and tags them "B".
   */
  public static List<RefPath> listBTypeRefs(String s_filename, boolean v_expand, boolean v_unique, Object stop_obj) {
    
    List<RefPath> retList = new ArrayList<>();
    
    if (s_filename == null || s_filename.length() < 1) {
      return retList;
    }
    
    ChainTableReader cttr = new ChainTableReader();
    cttr.clear();
    
    boolean is_loaded = cttr.load(s_filename, null);
    if (!is_loaded) {
      return retList;
    }
    
    int i_chain_size = cttr.getRowCount();
    if (i_chain_size < 1) {
      return retList;
    }
    
    boolean is_licensed_version = SelroTiaUtil.Instance().isLicensedVersion();
    int i_count = 0;
    
    for (int ji=0; ji < i_chain_size; ji++) {
      
      if (ThreadUtil.queryStopObject(stop_obj)) {
        break;
      }
      
      Map cttmap = cttr.getRow(ji);
      
      String s_ptype = MapUtil.evalTo_String(cttmap, "TYPE", null);
      if (!StringUtil.equals(s_ptype, "B", false)) {
        continue;
      }
      
      if (!is_licensed_version && (i_count > 10)) {
        continue;
      }
      
      String s_diag = MapUtil.evalTo_String(cttmap, "DIAG", null);
      String s2_diag = s_diag;
      if (s2_diag == null || s2_diag.length() < 1) {
        continue;
      }
      
      if (!StringUtil.endsWith(s2_diag, ".eyt", true)) {
        s2_diag += ".eyt";
      }
      
      RefPath refpath = RefPath.create(s_diag, s2_diag, v_expand);
      if (refpath == null) {
        continue;
      }
      
      refpath.extra1 = "B";
      retList.add(refpath);
      i_count++;
    }
    
    if (v_unique) {
      retList = ListUtil.removeDuplicates(retList);
    }
    
    return retList;
  }
  
  
  /**
   * Runs the P, T and B scans in that order, so the file is loaded three times, and joins their
   * results. v_unique and the unlicensed cap apply within each type only, and the joined list is
   * not deduplicated again.
   */
  public static List<RefPath> listAllChainRefs(String s_filename, boolean v_expand, boolean v_unique, Object stop_obj) {
    
    List<RefPath> retList = new ArrayList<>();
    
    if (s_filename == null || s_filename.length() < 1) {
      return retList;
    }
    
    List<RefPath> ptrefs = listPTypeRefs(s_filename, v_expand, v_unique, stop_obj);
    
    if (ptrefs != null) {
      retList.addAll(ptrefs);
    }
    
    List<RefPath> ttrefs = listTTypeRefs(s_filename, v_expand, v_unique, stop_obj);
    
    if (ttrefs != null) {
      retList.addAll(ttrefs);
    }
    
    List<RefPath> btrefs = listBTypeRefs(s_filename, v_expand, v_unique, stop_obj);
    
    if (btrefs != null) {
      retList.addAll(btrefs);
    }
    
    return retList;
  }
  
  
  // ..........................................................................
  
  
  public static String chainFilePath(String s) {
    
    // Builds <projectdir>/PROZESSKETTEN/<s>.eyt and canonicalizes it; e.g. "grp/k1" becomes
    // <projectdir>/PROZESSKETTEN/grp/k1.eyt. Null or empty input gives null.
    String retVar = null;
    
    if (s==null || s.length()<1) {
      return retVar;
    }
    
    String projdir = SelroTiaProps.Instance().getProjectDir();
    
    retVar = projdir + "/" + "PROZESSKETTEN" + "/"  +  s + ".eyt";
    
    retVar = File_Util.Instance().getCanonicalPath(retVar, false, 0);
    
    return retVar;
  }
  
  
  /**
   * Returns the zero-based position of the first element that exactly equals s_element in the
   * chain <projectdir>/<s_filename>.eyt. Unlike chainFilePath, no PROZESSKETTEN folder is
   * inserted. The result is -1 if either argument is empty, the import fails, or no element
   * matches.
   */
  public static int indexOfChainElement(String s_filename, String s_element) {
    
    int retval = -1;
    
    if (s_filename == null || s_filename.length() < 1) {
      return retval;
    }
    
    if (s_element == null || s_element.length() < 1) {
      return retval;
    }
    
    String zprocket_dir = SelroTiaProps.Instance().getProjectDir();
    
    String fpath = zprocket_dir + "/" + s_filename + ".eyt";
    
    ProzessKetteIO pketcls = new ProzessKetteIO();
    // importObj returns the loaded chain, or null if it fails, and that result replaces the empty
    // loader.
    pketcls = pketcls.importObj(fpath, true, 0);
    
    if (pketcls == null) {
      return retval;
    }
    
    List<String> elist = pketcls.getElementList();
    
    int esize = (elist != null) ? elist.size() : 0;
    
    for (int i=0; i<esize; i++) {
      
      if (s_element.equals(elist.get(i))) {
        
        retval = i;
        break;
      }
    }
    
    return retval;
  }
  
  
  /**
   * Writes fileb as a chain whose element paths come from elmaplist, and returns it as a File, or
   * null if any step fails. '.eyt' is appended to fileb if missing, and a relative fileb is placed
   * under <base>/PROZESSKETTEN, where base is projdir_alt if it is given and the project dir
   * otherwise. The tree walker is refreshed only after a successful export, and only when
   * v_refresh_tree is set.
   */
  public static File updateChainElements(String filea, String fileb, List<ChainElementMapping> elmaplist, String projdir_alt, boolean v_refresh_tree) {
    
    File retfile = null;
    
    // Without a source chain (filea) the element list of fileb is rebuilt from the mappings,
    // otherwise filea is copied to fileb and the mapped elements are replaced.
    boolean v_replace_diag_by_list = (filea==null || filea.length()<1);
    
    String s_filename1 = filea;
    String s_filename2 = fileb;
    
    if (fileb==null || fileb.length()<1) {
      return retfile;
    }
    
    String zprocket_dir = SelroTiaProps.Instance().getProjectDir();
    
    String project_base_dir = zprocket_dir;
    
    if (projdir_alt != null && projdir_alt.length()>0) {
      project_base_dir = projdir_alt;
    }
    
    if (!StringUtil.endsWith(s_filename2, ".eyt", true)) {
      s_filename2 += ".eyt";
    }
    
    if (!File_Util.Instance().isAbsolutePath(s_filename2)) {
      
      s_filename2 = project_base_dir + "/" + "PROZESSKETTEN" + "/" + s_filename2;
    }
    
    if (!v_replace_diag_by_list) {
      
      // In copy mode a failed copy aborts before anything else is touched.
      boolean b_copy_err = !IOUtil.Instance().copyFile(s_filename1, s_filename2, 0);
      
      if (b_copy_err) {
        return retfile;
      }
      
    } else {
      
      // In list mode fileb must already exist, because its other content is imported and only its
      // element list is replaced.
      boolean is_existing = false;
      
      if (File_Util.Instance().getExistingFile(s_filename2)!=null) {
        
        is_existing = true;
      }
      
      if (!is_existing) {
        return retfile;
      }
    }
    
    // The graph export cache entry for fileb is cleared because its content is about to change.
    GraphExportUtil.Instance().clearFileCache(s_filename2);
    
    ProzessKetteIO pketcls = null;
    
    if (!v_replace_diag_by_list) {
      
      ProzessKetteIO pketloader = new ProzessKetteIO();
      ProzessKetteIO pketcls1 = pketloader.importObj(s_filename1, true, 0);
      
      if (pketcls1 == null) {
        return retfile;
      }
      
      pketcls = pketloader.importObj(s_filename2, true, 0);
      
      if (pketcls == null) {
        return retfile;
      }
      
      List<String> kettelist1 = pketcls1.getElementList();
      
      List<String> kettelist2 = pketcls.getElementList();
      
      int ketsize1 = (kettelist1!=null) ? kettelist1.size() : 0;
      int ketsize2 = (kettelist2!=null) ? kettelist2.size() : 0;
      
      // A length mismatch aborts without exporting, but fileb is left as the fresh copy of filea.
      if (ketsize1 != ketsize2) {
        return retfile;
      }
      
      int mapsize = (elmaplist!=null) ? elmaplist.size() : 0;
      
      for (int i=0; i<mapsize; i++) {
        
        ChainElementMapping elmap = elmaplist.get(i);
        
        if (elmap == null) {
          continue;
        }
        
        String s_path1 = elmap.oldPath;
        
        s_path1 = File_Util.Instance().convertFileSeparator(s_path1, false);
        
        int i_offs1 = zprocket_dir.length();
        
        // oldPath must start with the project dir plus one separator character, and a shorter path
        // throws StringIndexOutOfBoundsException. For example, with project dir /p,
        // /p/PROZESSKETTEN/a.eyt becomes PROZESSKETTEN/a once ".eyt" is stripped below.
        s_path1 = s_path1.substring(1 + i_offs1);
        
        s_path1 = StringUtil.stripTrailingString(s_path1, ".eyt", true);
        
        // Only the first element equal to the old path is replaced, and a mapping with no match is
        // skipped.
        int ki = kettelist2.indexOf(s_path1);
        
        if (ki < 0) {
          continue;
        }
        
        String s_path2 = elmap.newPath;
        
        s_path2 = File_Util.Instance().convertFileSeparator(s_path2, false);
        
        int i_offs2 = project_base_dir.length();
        
        // newPath is cut relative to project_base_dir instead. For example, with projdir_alt /q,
        // /q/PROZESSKETTEN/b.eyt becomes PROZESSKETTEN/b.
        s_path2 = s_path2.substring(1 + i_offs2);
        
        s_path2 = StringUtil.stripTrailingString(s_path2, ".eyt", true);
        
        kettelist2.set(ki, s_path2);
      }
      
      pketcls.setElementList(kettelist2);
      
    } else {
      
      pketcls = new ProzessKetteIO();
      pketcls = pketcls.importObj(s_filename2, true, 0);
      
      if (pketcls == null) {
        return retfile;
      }
      
      int mapsize = (elmaplist!=null) ? elmaplist.size() : 0;
      
      // The new list holds, in mapping order, each non-null mapping's oldPath relative to the
      // project dir, with ".eyt" stripped. newPath is not used in this mode.
      List<String> kettelist2 = new ArrayList<>();
      
      for (int i=0; i<mapsize; i++) {
        
        ChainElementMapping elmap = elmaplist.get(i);
        
        if (elmap == null) {
          continue;
        }
        
        String s_path2 = elmap.oldPath;
        
        s_path2 = File_Util.Instance().convertFileSeparator(s_path2, false);
        
        int i_offs2 = zprocket_dir.length();
        
        s_path2 = s_path2.substring(1 + i_offs2);
        
        s_path2 = StringUtil.stripTrailingString(s_path2, ".eyt", true);
        
        kettelist2.add(s_path2);
      }
      
      pketcls.setElementList(kettelist2);
    }
    
    // The export overwrites fileb, and a failed export returns null without refreshing the tree.
    boolean bval = pketcls.exportXMLObj(s_filename2, 0);
    
    if (!bval) {
      return retfile;
    }
    
    retfile = new File(s_filename2);
    
    if (v_refresh_tree) {
      
      if (FileTreeWalker.getInstance() != null) {
        FileTreeWalker.getInstance().refreshTree("PROZESSKETTEN");
      }
    }
    
    return retfile;
  }
}
