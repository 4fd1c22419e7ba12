/*
 * Archives an open process or process model graph. A copy of the graph is written into the
 * ARCHIVE.DIRECTORY subfolder of the project's PROZESSE or PROZESSMODELLE folder, with a
 * start-event node from a template graph appended below it after its property macros are filled
 * in. Template paths for both kinds live in a static array that ArchiveSettingsProvider loads and
 * saves through SettingsMgr, which the private constructor registers. pathFromFrame and
 * isArchivablePath decide whether a frame's graph may be archived, and isValidArchiveName checks
 * the user's name. createArchive does the export, re-import, node insertion and second export.
 */
package selrotia.archive;

import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JInternalFrame;

import ts.gui.SettingsMgr;
import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.SettingsProvider;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeWalker;

public class ArchiveManager {

    /**
     * Index 0 holds the process template and index 1 the process model template. Each entry is
     * relative to its type folder or absolute, and is stored without the ".eyt" suffix.
     */
    static String[] templatePaths = { "", ""} ; // cached template path (one for processes, one for process models)
    /**
     * Fixed pattern for the date passed from the dialog into the archive node; buildArchiveName
     * uses the ARCHIVE.DATEFORMAT project property instead.
     */
    private static String dateFormat = "dd.MM.yyyy HH:mm";
    private static SettingsProvider settings;
    /**
     * Created on the first getInstance call.
     */
    private static ArchiveManager instance; // singleton instance

    public static ArchiveManager getInstance() {
        if (instance == null)
            instance = new ArchiveManager();
        return instance;
    }

    /**
     * Because settings is static, the provider is registered with SettingsMgr and added as a
     * listener at most once, whatever number of instances is built.
     */
    private ArchiveManager() {
        if (settings == null) { // settings only exist once
            settings = new ArchiveSettingsProvider(this);
            String lsName = settings.getSettingsName();
            SettingsMgr mgr = SettingsMgr.Instance();
            mgr.registerProvider(lsName, settings); // register as settings provider
            mgr.addListener(settings); // register as listener
        }
    }

    // builds the archive file name from the ARCHIVE.ARCHIVENAME pattern
    // with the macros NAME, DATE and USER
    String buildArchiveName(String lsPName, String lsUserName, Date loDate) {
        // A null date means now. The date is formatted with ARCHIVE.DATEFORMAT before NAME, DATE
        // and USER are substituted into the ARCHIVE.ARCHIVENAME pattern, and the result is
        // trimmed.
        if (loDate == null)
            loDate = new Date();
        String lsFormat = SelroTiaProps.Instance().getString("PROJECTPROPS","ARCHIVE.DATEFORMAT", "");
        String lsPattern = SelroTiaProps.Instance().getString("PROJECTPROPS","ARCHIVE.ARCHIVENAME", "");
        String lsDate = DateFormatUtil.formatDate(lsFormat, loDate, null, "");
        TsProperties lo = new TsProperties();
        lo.putValue("NAME", lsPName);
        lo.putValue("DATE", lsDate);
        lo.putValue("USER", lsUserName);
        String lsName = StringUtil.substitute(lsPattern, lo.getProperties(), "");
        lsName = StringUtil.toString(lsName, true, "");
        return lsName;
    }

    /**
     * Returns "" when nothing is cached for that kind. With fullPath, a relative process entry
     * "vorlagen/start" becomes "<projectDir>/PROZESSE/vorlagen/start", while an absolute entry is
     * returned unchanged; the extension is never added here.
     */
    String getTemplatePath(boolean isProcess, boolean fullPath) {
        String s = "";
        String s1 = templatePaths[isProcess ? 0 : 1]; // cached template path
        int cnt = StringUtil.length(s1, true, 0);
        if (cnt > 0) {
            // A template outside the type folder is stored absolute (see BrowseListener).
            if (fullPath && !File_Util.Instance().isAbsolutePath(s1)) {
                String projectDir = SelroTiaProps.Instance().getProjectDir();
                if (isProcess)
                    s = projectDir + "/PROZESSE/" + s1;
                else
                    s = projectDir + "/PROZESSMODELLE/" + s1;
            } else {
                s = s1;
            }
        }
        return s;
    }

    /**
     * Changes only the in-memory cache; SettingsMgr sees the new value through
     * ArchiveSettingsProvider.getSettings.
     */
    static void setTemplatePath(boolean isProcess, String setting) {
        templatePaths[isProcess ? 0 : 1] = setting;
    }

    // loads the template graph and returns its start event node
    private Node findStartNode(boolean isProcess) {
        Node loStartNode = null;
        String lsTemplatePath = getTemplatePath(isProcess, true);
        int cnt = lsTemplatePath.length();
        if (cnt > 0) {
            lsTemplatePath = lsTemplatePath + ".eyt";
            GraphExportUtil geUtil = GraphExportUtil.Instance();
            Graph loGraph = geUtil.importGraph(lsTemplatePath, true);
            if (loGraph != null) {
                int num = 0;
                String s1;
                int exportType;
                Collection loNodes = loGraph.getNodes();
                Iterator it = loNodes.iterator();
                // The first node whose type code converts to 7 is returned; a template without
                // such a node makes this method return null and createArchive fail.
                while (it.hasNext()) {
                    Node loNode = (Node) it.next();
                    s1 = Node_Util.getNodeCTypeString(loNode, "");
                    exportType = Node_Util.convertNodeCType(s1);
                    if (exportType == 7) { // found the node with start event
                        loStartNode = loNode;
                        break;
                    }
                }
            }
        }
        return loStartNode;
    }

    // performs the archiving task
    // returns success or failure
    boolean createArchive(GraphPath loPath, String lsArchiveName, String lsUserName, String lsDate, String lsText) {
        Node loStartNode; // archive start event
        GraphExportUtil geUtil;

        // Returns false before anything is written when any of these holds: the path is null, the
        // file path, archive name or text is blank, the graph is missing, the template has no
        // start node, or ARCHIVE.DIRECTORY is blank.
        if (loPath == null) return false;
        String lsGraphPath = loPath.path;

        int cnt = StringUtil.length(lsGraphPath, true, 0);
        if (cnt<1) return false; // no file path
        cnt = StringUtil.length(lsArchiveName, true, 0);
        if (cnt<1) return false; // no archive name
        cnt = StringUtil.length(lsText, true, 0);
        if (cnt<1) return false; // no text

        // get graph from path
        Graph loGraph = loPath.graph;
        if (loGraph == null)
            return false;
        // The graph's own content decides the kind; any result other than 200 is handled as a
        // process model.
        int zedittype = SelroTiaUtil.detectGraphTypeFromGraph(loGraph, 0);
        boolean isProcess = (zedittype == 200);

        // open template
        loStartNode = findStartNode(isProcess);
        if (loStartNode == null) {
            System.out.println("CreateProzessArchive node == NULL");
            return false;
        }

        String lsArchiveDir = StringUtil.toString(getArchiveDirectory(), true, "");
        cnt = StringUtil.length(lsArchiveDir, true, 0);
        if (cnt<1) {
            System.out.println("CreateProzessArchive ARCHIVE.DIRECTORY invalid");
            return false; // invalid ARCHIVE.DIRECTORY setting
        }

        // archive file path
        String lsProjectDir = SelroTiaProps.Instance().getProjectDir();
        String lsArchivePath;
        if (isProcess) {
            // For example, project "/p", ARCHIVE.DIRECTORY "archiv" and name "A1" give
            // "/p/PROZESSE/archiv/A1.eyt" for a process.
            lsArchivePath = lsProjectDir + "/PROZESSE/" + lsArchiveDir + "/" + lsArchiveName + ".eyt";
        } else {
            lsArchivePath = lsProjectDir + "/PROZESSMODELLE/" + lsArchiveDir + "/" + lsArchiveName + ".eyt";
        }

        String lsProzessName = isProcess
                ? SelroTiaUtil.Instance().getProcessName(lsGraphPath, "")
                : SelroTiaUtil.Instance().getProcessModelName(lsGraphPath, "");
        // Each newline in the user's text gets a "\par" marker in front of it, so "a\nb" becomes
        // "a\par\nb". The marked text is then trimmed, with the marked text itself as fallback.
        lsText = StringUtil.replaceAll(lsText, "\n", "\\par\n");
        String lsDialogText = StringUtil.toString(lsText, true, lsText); // text from user

        // macro values for the template node properties
        Map<String, String> loReplacementMap = new HashMap<String, String>();
        // The process and process model macro names map to the same values, so one template node
        // works for either kind.
        loReplacementMap.put("PROZESS.NAME", lsProzessName);
        loReplacementMap.put("PROZESSMODELL.NAME", lsProzessName);
        loReplacementMap.put("PROZESS.ARCHIVNAME", lsArchiveName);
        loReplacementMap.put("PROZESSMODELL.ARCHIVNAME", lsArchiveName);
        loReplacementMap.put("USER.NAME", lsUserName);
        loReplacementMap.put("CURRENT.DATE", lsDate);
        loReplacementMap.put("FREITEXT", lsDialogText);

        // substitute from node properties

        String lsReplaceStart = "$\\{";
        String lsReplaceEnd = "\\}";
        // Working on a clone leaves the template node's loaded properties unchanged. The clone
        // receives the substituted values and later becomes the new node's properties.
        Properties loNodeProps = loStartNode.getNodeProps();
        loNodeProps = (Properties) loNodeProps.clone();
        TsProperties loNodeTsProps = new TsProperties(loNodeProps);
        String s;
        Iterator it = loNodeTsProps.keyIterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = loNodeTsProps.getProperty(key, "");

                // Each check substitutes from the original value with the whole replacement map
                // and overwrites the property, so when several macros match, the last matching
                // check's result is kept.
                if (value.contains(lsReplaceStart + "USER.NAME" + lsReplaceEnd)) {
                    // USER.NAME
                    s = StringUtil.replaceMacros(value, loReplacementMap, "", "", lsReplaceStart, lsReplaceEnd);
                    loNodeProps.setProperty(key, s);
                }

                if (value.contains(lsReplaceStart + "CURRENT.DATE" + lsReplaceEnd)) {
                    // CURRENT.DATE
                    s = StringUtil.replaceMacros(value, loReplacementMap, "", "", lsReplaceStart, lsReplaceEnd);
                    loNodeProps.setProperty(key, s);
                }

                if (value.contains(lsReplaceStart + "PROZESS.ARCHIVNAME" + lsReplaceEnd)) {
                    // PROZESS.ARCHIVNAME
                    s = StringUtil.replaceMacros(value, loReplacementMap, "", "", lsReplaceStart, lsReplaceEnd);
                    loNodeProps.setProperty(key, s);
                }

                if (value.contains(lsReplaceStart + "PROZESSMODELL.ARCHIVNAME" + lsReplaceEnd)) {
                    // PROZESSMODELL.ARCHIVNAME
                    s = StringUtil.replaceMacros(value, loReplacementMap, "", "", lsReplaceStart, lsReplaceEnd);
                    loNodeProps.setProperty(key, s);
                }

                if (value.contains(lsReplaceStart + "FREITEXT" + lsReplaceEnd)) {
                    // FREITEXT
                    s = StringUtil.replaceMacros(value, loReplacementMap, "", "", lsReplaceStart, lsReplaceEnd);
                    loNodeProps.setProperty(key, s);
                }

                if (value.contains(lsReplaceStart + "PROZESS.NAME" + lsReplaceEnd)) {
                    // PROZESS.NAME
                    s = StringUtil.replaceMacros(value, loReplacementMap, "", "", lsReplaceStart, lsReplaceEnd);
                    loNodeProps.setProperty(key, s);
                }

                if (value.contains(lsReplaceStart + "PROZESSMODELL.NAME" + lsReplaceEnd)) {
                    // PROZESSMODELL.NAME
                    s = StringUtil.replaceMacros(value, loReplacementMap, "", "", lsReplaceStart, lsReplaceEnd);
                    loNodeProps.setProperty(key, s);
                }

        }

        // create the archive dir if it does not exist
        String lsArchiveTargetDir = File_Util.Instance().getDirName(lsArchivePath);
        // Missing intermediate folders are created; if that fails, false is returned before any
        // export.
        if (!File_Util.Instance().isDirectory(lsArchiveTargetDir)) {
            if (File_Util.Instance().createDirectories(lsArchiveTargetDir, 0) == null) {
                System.out.println("CreateProzessArchive ARCHIVE.DIRECTORY create failed");
                return false; // dir could not be created
            }
        }

        // export graph as archive .eyt file to ARCHIVE.DIRECTORY
        geUtil = GraphExportUtil.Instance();
        // The open graph is first exported unchanged and then re-imported, so the start node is
        // added to a separate in-memory copy and the graph in the editor is not modified.
        boolean lbOK = geUtil.exportGraph(loGraph, lsArchivePath, 0);
        // Clearing the cache for this path right after writing lets the importGraph call below
        // start from the file just exported.
        geUtil.clearFileCache(lsArchivePath); // clear the cached file
        if (!lbOK) {
            File_Util.Instance().deleteFile(lsArchivePath, 0); // remove incomplete archive file
            return false;
        }

        // import the exported file again
        loGraph = geUtil.importGraph(lsArchivePath, false);
        if (loGraph == null) {
            System.out.println("CreateProzessArchive import graph failed");
            return false; // export could not be imported
        }
        loGraph.updateFromGraphProps();
        loGraph.updateGraph();

        // clone node from template and update its node props
        loStartNode = (Node) loStartNode.clone();
        loStartNode.setNodeProps(loNodeProps);
        loStartNode.updateFromNodeProps();

        // append the node below the graph
        double height = Graph_Util.getGraphBounds(loGraph, 0).getMaxY();
        double ypos = height;
        loGraph.addNode(loStartNode, new Point2D.Double(0, ypos));

        // export again
        lbOK = geUtil.exportGraph(loGraph, lsArchivePath, 0);
        if (!lbOK) {
            System.out.println("CreateProzessArchive export graph failed");
            File_Util.Instance().deleteFile(lsArchivePath, 0); // remove incomplete archive file
            return false;
        }

        // refresh the file tree so the new archive shows up
        if (FileTreeWalker.getInstance() != null) {
            if (isProcess)
                FileTreeWalker.getInstance().refreshDir("PROZESSE");
            else
                FileTreeWalker.getInstance().refreshDir("PROZESSMODELLE");
        }
        // The cache is cleared again so a later read of this path gets the final file with the
        // appended node.
        geUtil.clearFileCache(lsArchivePath); // clear the cached file
        return lbOK;
    }

    // returns the graph and path of the frame if the graph may be archived,
    // else an empty GraphPath; lsPath2 overrides the frame's file name
    public GraphPath pathFromFrame(JInternalFrame jframe, String lsPath2) {
        GraphPath loGraphPath = new GraphPath();
        // if isGraphframe -> get attached graphPane
        if (jframe instanceof GraphFrame) {
            GraphFrame dframe = (GraphFrame) jframe;
            if (dframe.hasGraphPane()) {
                GraphPane pane = dframe.getGraphPane();
                if (pane != null) {
                    Graph loGraph = pane.getGraph();
                    if (loGraph != null) {
                        String lsFileName = dframe.getGraphFileName();
                        // When lsPath2 is given, it is the path that is checked and stored, even
                        // if the frame shows a different file.
                        if (lsPath2 != null)
                            lsFileName = lsPath2;
                        if (isArchivablePath(lsFileName)) {
                            loGraphPath.graph = loGraph;
                            loGraphPath.path = lsFileName;
                        }
                    }
                }
            }
        }
        return loGraphPath;
    }

    // archive path is not ARCHIVE.DIRECTORY or a sub path of it
    // and not an EXCLUDED DIR from DIRECTORY.IGNORE.LIST
    // only prozess or prozessmodell files are allowed to be archived
    private boolean isArchivablePath(String lsOpenPath2) {
        boolean yes = false;
        if (lsOpenPath2 != null && lsOpenPath2.length() > 0) {
            int type = SelroTiaUtil.detectTypeFromPath(lsOpenPath2);
            if (type == 200 || type == 500) { // prozess or prozessmodell only
                yes = true;
                // For example, with project "/p", a process file and ARCHIVE.DIRECTORY "archiv",
                // any file under "/p/PROZESSE/archiv/" is refused, as is any file under
                // "/p/PROZESSE/<entry>/" for each ignore-list entry. Entries are used as written,
                // not lower-cased.
                String lsSub = (type == 200) ? "/PROZESSE/" : "/PROZESSMODELLE/";
                String lsProjectDir = SelroTiaProps.Instance().getProjectDir();
                String dir;
                Set<String> set = new HashSet<String>();
                String lsArchiveDir = getArchiveDirectory();
                int cnt = lsArchiveDir.length();
                // A blank ARCHIVE.DIRECTORY adds no entry, so only the ignore list then limits
                // archiving.
                if (cnt>0)
                    set.add(lsArchiveDir);
                // some more dirs which will not be selected
                String s = SelroTiaProps.Instance().getString("PROJECTPROPS","DIRECTORY.IGNORE.LIST", null);
                String[] dirs = StringUtil.split(s, ",");
                int total = (dirs != null) ? dirs.length : 0;
                for (int i=0; i<total; i++) {
                    s = StringUtil.toString(dirs[i], true, null);
                    if (s != null && s.length() >= 1)
                        set.add(s);
                }
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    dir = (String) it.next();
                    dir = lsProjectDir + lsSub + dir + "/";
                    if (File_Util.Instance().isInDirectory(lsOpenPath2, dir)) {
                        yes = false;
                        break;
                    }
                }
            }
        }
        return yes;
    }

    /**
     * Returns false when the feature flag is off or ARCHIVE.DIRECTORY is blank; any path not
     * detected as type 200 is checked against the PROZESSMODELLE folder.
     */
    public static boolean isInArchiveDir(String filename) {
        boolean isInArchiveDir = false;
        if (SelroTiaSettings.isFeatureG()) {
            // get project dir
            String projectDir = SelroTiaProps.Instance().getProjectDir();
            // get archive dir
            String dir = getArchiveDirectory();
            int cnt = StringUtil.length(dir, true, 0);
            if (cnt > 0) {
                if (SelroTiaUtil.detectTypeFromPath(filename) == 200) { // prozess
                    dir = projectDir + "/PROZESSE" + "/" + dir;
                    isInArchiveDir = File_Util.Instance().isInDirectory(filename, dir);
                } else { // prozessmodell
                    dir = projectDir + "/PROZESSMODELLE" + "/" + dir;
                    isInArchiveDir = File_Util.Instance().isInDirectory(filename, dir);
                }
            }
        }
        return isInArchiveDir;
    }

    public String formatArchiveDate(Date date) {
        if (date == null)
            date = new Date();
        return DateFormatUtil.formatDate(dateFormat, date, null, "");
    }

    /**
     * Checks in order that the name is non-empty after trimming, has no "/" or "\\", has no "..",
     * is not absolute and is accepted by isValidFileName. "Q1 archive" passes, "../x" fails at the
     * separator check and "a..b" fails at the ".." check.
     */
    static boolean isValidArchiveName(String filename) {
        boolean isValid = true;
        filename = StringUtil.toString(filename, true, "");
        // no empty archive names
        int cnt = StringUtil.lengthOf(filename, 0);
        if (cnt < 1)
            isValid = false;
        else if (StringUtil.containsText(filename, "/") || StringUtil.containsText(filename, "\\")) // no path separators
            isValid = false;
        else if (filename.contains("..")) // must not contain ..
            isValid = false;
        else if (File_Util.Instance().isAbsolutePath(filename)) // must not be absolute
            isValid = false;
        else if (!File_Util.Instance().isValidFileName(filename, 0)) // must be valid filename
            isValid = false;

        return isValid;
    }

    /**
     * Returns the trimmed ARCHIVE.DIRECTORY project property, or "" when it is unset; callers
     * treat it as a folder inside the type folder, not inside the project root.
     */
    public static String getArchiveDirectory() {
        String archiveDirectory = "";
        SelroTiaProps props = SelroTiaProps.Instance();
        archiveDirectory = (props.getString("PROJECTPROPS","ARCHIVE.DIRECTORY", ""));
        archiveDirectory = StringUtil.toString(archiveDirectory, true, "");
        return archiveDirectory;
    }

} // end of class ArchiveManager
