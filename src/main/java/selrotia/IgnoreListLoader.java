package selrotia;

import java.util.HashSet;
import java.util.Set;

import core.util.StringUtil;

/**
 * caches the content of the SelroTia DIRECTORY.IGNORE.LIST property
 * as lower case dir names and path patterns
 */
class IgnoreListLoader implements ProjectChangeListener {
        
    /**
     * Registers itself, so every project switch rebuilds the exclusion arrays.
     */
    IgnoreListLoader() {
        ProjectChangeMgr lo = ProjectChangeMgr.Instance();
        lo.registerProjectChangeListener(this);
    }

    /**
     * reloads the ignore list for the current project
     * @see ProjectChangeListener
     */
    @Override
    public void projectChanged() {
        String s;
        SelroTiaProps props = SelroTiaProps.Instance();
        String lsProjectRoot = props.getProjectDir(); // current project dir
        String[] lsIgnoreExtended = null;

        // All arrays are reset first. A project without DIRECTORY.IGNORE.LIST then ends up with
        // empty lists instead of the previous project's lists.
        EytFileUtil.projectRoot = lsProjectRoot;
        EytFileUtil.excludedDirs = new String[0];
        EytFileUtil.excludedSubstrings = new String[0];
        EytFileUtil.excludedSuffixes = new String[0];
        EytFileUtil.excludedPrefixes = new String[0];
        
        s = props.getString("PROJECTPROPS", "DIRECTORY.IGNORE.LIST", null);
        lsIgnoreExtended = StringUtil.split(s, ",");
        int num = (lsIgnoreExtended != null) ? (lsIgnoreExtended.length) : 0;
        int n = 0;
        // The set drops duplicates after lower-casing. For " Old,old,tmp" this leaves two entries.
        // Null or empty entries are skipped.
        Set<String> uniqueDirs = new HashSet<String>();
        for (int i=0; i<num; i++) {
            s = StringUtil.toString(lsIgnoreExtended[i], true, null);
            if (s != null && s.length() >= 1) {
                uniqueDirs.add(s.toLowerCase());
            }
        }
        // The set gives no fixed order. The three arrays below are filled by the same index, so
        // they stay parallel to excludedDirs.
        EytFileUtil.excludedDirs = uniqueDirs.toArray(new String[uniqueDirs.size()]);

        // allocate buffers for the extended list
        EytFileUtil.excludedSubstrings = new String[EytFileUtil.excludedDirs.length];
        EytFileUtil.excludedSuffixes = new String[EytFileUtil.excludedDirs.length];
        EytFileUtil.excludedPrefixes = new String[EytFileUtil.excludedDirs.length];

        // init the extended lists
        for (int i=0; i<EytFileUtil.excludedDirs.length; i++) {
            s = EytFileUtil.excludedDirs[i];
            // For "old" this gives "/old/", "/old" and "old/".
            EytFileUtil.excludedSubstrings[i] = ("/" + s + "/").toLowerCase();
            EytFileUtil.excludedSuffixes[i] = ("/" + s).toLowerCase();
            EytFileUtil.excludedPrefixes[i] = (s + "/").toLowerCase();
        }

        n = 0;
    }

} // end of class IgnoreListLoader
