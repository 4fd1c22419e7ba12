/*
 * Decides which entries a project file tree shows. Directories are dropped when named ".svn", or,
 * with project filtering on, when their own name equals an entry of EytFileUtil.excludedDirs,
 * ignoring case. Files can be limited to the ".eyt" suffix. With project filtering on, files are
 * also dropped when their project-relative path contains "/<excluded>/". The excluded list and the
 * project root are shared statics filled by the ignore-list loader on project change, so project
 * filtering is skipped while projectRoot is still null.
 */
package selrotia;

import java.io.File;

import core.util.File_Util;
import core.util.StringUtil;

public class ProjectFileFilter extends AbstractFileFilter {

    /**
     * When true, only files ending in ".eyt" (any case) pass; directories are not affected by this
     * flag.
     */
    boolean eytOnly;

    public ProjectFileFilter(boolean ibProjectOnly, boolean ibEytOnly) {
        super(ibProjectOnly);
        eytOnly = ibEytOnly;
    }

    @Override
    public boolean accept(File loFile) {
        boolean lbrc = false;
        boolean lbOK;
        int n;
        String path;
        String subPath;
        String s;
        String tst;
        n = 0;
        s = loFile.getName();
        if (loFile.isDirectory()) {
            if (".svn".equals(s.toLowerCase()))
                return false; // .svn dirs are never shown
            lbrc = true;
            // Only the directory's own name is compared, so an excluded name hides a folder at any
            // depth; for example "backup" hides ".../PROZESSE/backup" but not "backup2".
            if (filterByProject && EytFileUtil.projectRoot != null) { // filter by project
                path = s;
                int i = 0;
                while (i < EytFileUtil.excludedDirs.length) {
                    tst = EytFileUtil.excludedDirs[i];
                    if (tst != null && tst.length() >= 1) {
                        if (StringUtil.equals(path, tst, true))
                            n++; // matching project dirs are discarded
                    }
                    i++;
                }
                if (n > 0)
                    lbrc = false; // folder is filtered out
            }
        } else {
            lbOK = true;
            lbrc = true;
            if (eytOnly) { // only .eyt files are allowed here
                lbOK = StringUtil.endsWith(s, ".eyt", true);
                lbrc = lbOK;
            }
            if (lbOK && filterByProject && EytFileUtil.projectRoot != null) { // filter by project
                lbrc = true;
                path = File_Util.Instance().getNormalizedPath(loFile, false, 0);
                // Stripping the project root first means excluded names are matched only inside
                // the project, not against folders that make up the root path itself.
                s = StringUtil.stripLeadingString(path, EytFileUtil.projectRoot, true); // make sub path from full path
                int i = 0;
                while (i < EytFileUtil.excludedDirs.length) {
                    tst = EytFileUtil.excludedDirs[i];
                    if (tst != null && tst.length() >= 1) {
                        subPath = "/" + tst + "/";
                        // Slashes on both sides require a whole path segment; with "old",
                        // "/PROZESSE/old/a.eyt" is dropped while "/PROZESSE/older/a.eyt" is kept.
                        if (StringUtil.contains(s, subPath, true)) {
                            n++;
                            break;
                        }
                    }
                    i++;
                }
                if (n > 0)
                    lbrc = false; // file is filtered out
            }
        }
        return lbrc;
    }

} // end of class ProjectFileFilter
