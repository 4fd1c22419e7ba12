/*
 * Keeps one lazily created object that holds a string-keyed map of runtime values: the project
 * directory, loaded property sets, the main frame, the text field font and the host name.
 * Instance() builds it, works out the project directory and then loads cfg/project.properties
 * relative to that directory, so initProjectDir must run before initProjectProps. The frame
 * getters all go through the "MAINFRAME" entry and return null until a Main_Frame is stored there
 * with setValue. The typed getters look up a section entry that may be a Map or a TsProperties and
 * fall back to the default they are given.
 */
package selrotia;

import java.awt.Font;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JTextField;

import core.util.BooleanUtil;
import core.util.File_Util;
import core.util.HostReachability;
import core.util.HostUtil;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;
import core.util.Win_SpecialFolders;
import selrotia.filetreewalk.FileTreeWalker2;
import selrotia.prozessanalyse.ProcessAnalyser;

/**
 * Managed Properties für das Projekt
 *
 * Diese Klasse nimmt Werte auf, die während der Ausführung des Programms
 * gesetzt/geändert werden: Projektverzeichnis, Projekt-Properties,
 * Hauptfenster, Fonts und weitere Laufzeit-Werte.
 */
public final class SelroTiaProps {

    /**
     * Singleton instance
     */
    private static SelroTiaProps instance;

    /**
     * Fallback returned by getProjectProps and getPropertiesFor when no matching loaded set is
     * stored; nothing in this class loads it.
     */
    private TsProperties projectProps = new TsProperties();

    /**
     * Holds values of mixed types under keys such as "PROJECTDIR", "PROJECTPROPS", "MAINFRAME" and
     * "HOSTNAME", so most getters check the type with instanceof before they cast.
     */
    private Map values = new HashMap();

    /**
     * Get the Singleton instance
     *
     * @return the singleton instance
     */
    public static SelroTiaProps Instance() {
        // The first call builds the instance, resolves the directory, loads the properties and
        // stores the local host name under "HOSTNAME"; later calls return the same object and
        // re-read nothing.
        if (instance == null) {
            instance = new SelroTiaProps();
            instance.init();
            String HOSTNAME = HostUtil.getLocalHostName();
            instance.values.put("HOSTNAME", HOSTNAME);
        }
        return instance;
    }

    private SelroTiaProps() {
    }

    /**
     * Calling init again keeps an already stored PROJECTDIR, because initProjectDir acts only when
     * none is set, but it reloads both property files.
     */
    public final void init() {
        initProjectDir();
        initProjectProps();
    }

    private void initProjectDir() {
        // Candidate order: the last project path from the user properties. If the user properties
        // file does not exist yet, that path is replaced by the first of these that is a
        // directory: documents folder + "/ETPROJEKT1", then "../ETPROJEKT1", then "../DEMO". The
        // PKO or -d choice below can still override it.
        if (getProjectDir() == null) {
            values.remove("PROJECTDIR");
            // überprüfen, ob PKO
            boolean isPKO = SelroTia_Version_Mgr.Instance().isPko();
            String projDir = null;
            String lastProjectPath = SelroTia_UserProperties.Instance().getLastProjectPath();
            // falls die Benutzer-Properties-Datei noch nicht existiert:
            // Standard-Projektordner suchen
            if (!SelroTia_UserProperties.Instance().getPropsFileExists()) {
                boolean handled = false;
                if (!handled) {
                    String s = ET_Dir.Instance().getDocumentsDir();
                    if (s != null && s.length() > 0) {
                        s = s + "/" + "ETPROJEKT1";
                        // Canonicalisation may return null or an empty string, so the result is
                        // checked before it is used.
                        s = File_Util.Instance().toCanonicalPath(s, null, false, 0);
                        boolean exists = File_Util.Instance().isDirectory(s);
                        if (s != null && s.length() > 0 && exists) {
                            lastProjectPath = s;
                            handled = true;
                        }
                    }
                }
                String jarPath;
                if (!handled) {
                    // This relative candidate is tried only when the documents folder gave no
                    // directory.
                    jarPath = "../ETPROJEKT1";
                    jarPath = File_Util.Instance().toCanonicalPath(jarPath, null, false, 0);
                    boolean isDir = File_Util.Instance().isDirectory(jarPath);
                    if (jarPath != null && jarPath.length() > 0 && isDir) {
                        lastProjectPath = jarPath;
                        handled = true;
                    }
                }
                if (!handled) {
                    jarPath = "../DEMO";
                    jarPath = File_Util.Instance().toCanonicalPath(jarPath, null, false, 0);
                    boolean isDir = File_Util.Instance().isDirectory(jarPath);
                    if (jarPath != null && jarPath.length() > 0 && isDir) {
                        lastProjectPath = jarPath;
                        handled = true;
                    }
                }
            }
            // In PKO mode a pk path found from the last pk path wins; the -d argument is not
            // consulted on this branch.
            if (isPKO) {
                String lastPkPath = SelroTia_UserProperties.Instance().getLastPkPath();
                String PathToPk = SelroTiaUtil.Instance().findPkPath(lastPkPath, null);
                if (PathToPk != null && PathToPk.length() > 0) {
                    projDir = PathToPk;
                } else {
                    projDir = lastProjectPath;
                }
            } else {
                // sonst: Projektpfad aus dem Argument -d
                projDir = SelroTiaArgs.Instance().getParameterForArg("-d", null); // e.g.: "projektpath/ETPROJEKT1"
                // A missing or empty -d falls back to lastProjectPath. For example, "-d /work/P1"
                // gives projDir "/work/P1" whatever the user properties say.
                if (projDir == null || projDir.length() < 1) {
                    projDir = lastProjectPath;
                }
            }
            // "." is the last resort, so there is always a path to canonicalise.
            if (!(projDir != null && projDir.length() > 0)) {
                projDir = ".";
            }
            // canonical-version:
            String pd;
            pd = File_Util.Instance().toCanonicalPath(projDir, null, false, 0);
            if (pd != null && pd.length() > 0) {
                // The trailing '/' is dropped so that callers can append "/cfg" without doubling
                // it; for example "/work/P1/" is stored as "/work/P1".
                pd = StringUtil.removeTrailingChar(pd, '/');
                values.put("PROJECTDIR", pd);
                System.out.println("PROJECTDIR: " + pd);
            } else {
                // sonst: nur die Trennzeichen konvertieren
                System.out.println("WARNING: canonical path failed: PROJECTDIR: " + projDir);
                // If canonicalisation fails, the raw path is kept with only its separators
                // converted, so PROJECTDIR is set after either branch.
                pd = projDir;
                if (pd == null) {
                    pd = ".";
                }
                pd = File_Util.Instance().convertFileSeparator(pd, false);
                pd = StringUtil.removeTrailingChar(pd, '/');
                values.put("PROJECTDIR", pd);
                System.out.println("WARNING: converted: PROJECTDIR: " + pd);
            }
        }
    }

    /**
     * Always replaces PROJECTPROPS with a fresh load of <projectdir>/cfg/project.properties.
     * KEZA.DISP.PROPS is reloaded only when KEZA.ENABLED reads as true (the default "F" means
     * off); otherwise an earlier stored entry stays.
     * The hosts declared unreachable are reloaded.
     */
    public void initProjectProps() {
        String pd;
        values.remove("PROJECTPROPS");
        pd = getProjectDir();
        if (pd == null) {
            // With no project directory the file read is "./cfg/project.properties".
            pd = ".";
        }
        String fn = pd + "/cfg/project.properties";
        TsProperties projProps = new TsProperties();
        projProps.load(fn, null, false, 0);
        projProps.size();
        // The set is stored whatever load found, so from now on getProjectProps returns this
        // object and no longer the projectProps field.
        values.put("PROJECTPROPS", projProps);

        // Example: KEZA.ENABLED=T in project.properties loads cfg/keza_disp.properties under
        // "KEZA.DISP.PROPS"; a missing key yields "F".
        Object onoff = getSectionValueOr("PROJECTPROPS", "KEZA.ENABLED", "F");
        boolean isOn = BooleanUtil.booleanValue(onoff, false);
        if (isOn) {
            String sname = "KEZA.DISP.PROPS";
            values.remove(sname);
            pd = getProjectDir();
            if (pd == null) {
                pd = ".";
            }
            fn = pd + "/cfg/keza_disp.properties";
            projProps = new TsProperties();
            projProps.load(fn, null, false, 0);
            projProps.size();
            values.put(sname, projProps);
        }
        // The declared unreachable hosts are reloaded every time the project properties are
        // loaded.
        resetUnreachableHosts();
        // A new JTextField takes its default font from the Swing look and feel active at this
        // first call; later calls keep that stored font.
        if (getValue("TEXTFIELD.FONT") == null) {
            JTextField txt = new JTextField();
            Font font = txt.getFont();
            System.out.println("SelroTiaProps.initProjectProps: JTextField.font=" + font);
            setValue("TEXTFIELD.FONT", font);
        }
    }

    public Main_Frame getMainFrame() {
        // Direct cast: an entry of another type under "MAINFRAME" throws ClassCastException, and a
        // missing one gives null for every frame-based getter below.
        return (Main_Frame) values.get("MAINFRAME");
    }

    public javax.swing.JFrame getMainWindow() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getFrame();
        }
        return null;
    }

    /**
     * This is the same frame as getMainWindow, typed as a plain Component.
     */
    public java.awt.Component getMainComponent() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getFrame();
        }
        return null;
    }

    public DesktopPaneManager getDesktopManager() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getDesktopPaneManager();
        }
        return null;
    }

    /**
     * The desktop host that opens and lists the documents: the desktop manager.
     */
    public ChooserHost getChooserHost() {
        // Returns the desktop manager typed as ChooserHost, or null while no frame is stored.
        return getDesktopManager();
    }

    public javax.swing.JDesktopPane getDesktopPane() {
        DesktopPaneManager dm = getDesktopManager();
        if (dm != null) {
            return dm.getDesktopPane();
        }
        return null;
    }

    public FileTreeWalker2 getTreeWalkSource() {
        // Each getTreeWalk* method hands back the frame's walker for the same role, and returns
        // null without a frame.
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getTreeWalkSource();
        }
        return null;
    }

    public FileTreeWalker2 getTreeWalkTarget() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getTreeWalkTarget();
        }
        return null;
    }

    public FileTreeWalker2 getTreeWalkDirs() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getTreeWalkDirs();
        }
        return null;
    }

    public FileTreeWalker2 getTreeWalkFiles() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getTreeWalkFiles();
        }
        return null;
    }

    public FileTreeWalker2 getTreeWalkLinks() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getTreeWalkLinks();
        }
        return null;
    }

    public FileTreeWalker2 getTreeWalkRoot() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getTreeWalkRoot();
        }
        return null;
    }

    public TsProperties getProjectProps() {
        // This is the loaded "PROJECTPROPS" set once initProjectProps has run; before that it is
        // the projectProps field.
        TsProperties projProp = (TsProperties) values.get("PROJECTPROPS");
        if (projProp != null) {
            return projProp;
        } else {
            return projectProps;
        }
    }

    public TsProperties getPropertiesFor(String environment_name) {
        TsProperties pr;
        pr = projectProps;
        // The stored entry is returned only if it is a TsProperties. A null or empty name, a
        // missing key or another type yields the projectProps field, not the loaded
        // "PROJECTPROPS". For example, "KEZA.DISP.PROPS" that was never loaded gives the field.
        if (environment_name != null && environment_name.length() >= 1) {
            Object value = values.get(environment_name);
            Object o = value;
            if (o instanceof TsProperties) {
                pr = (TsProperties) o;
            }
        }
        return pr;
    }

    public String getProjectDir() {
        // Direct cast: a non-String entry under "PROJECTDIR" throws ClassCastException.
        String pd = (String) values.get("PROJECTDIR");
        return pd;
    }

    public String getProjectName() {
        String pd;
        pd = getProjectDir();
        // A null project directory is passed on to getBaseName2 as it is.
        pd = File_Util.Instance().getBaseName2(pd);
        return pd;
    }

    public void setProjectDir(String projektPath) {
        // Unlike initProjectDir, the path is only trimmed and has its separators converted; it is
        // not canonicalised and no trailing '/' is removed. A blank or null path removes the
        // entry, so the next initProjectDir resolves the directory again.
        if (projektPath != null) {
            projektPath = projektPath.trim();
        }
        if (projektPath != null && projektPath.length() >= 1) {
            projektPath = File_Util.Instance().convertFileSeparator(projektPath, false);
            values.put("PROJECTDIR", projektPath);
            System.out.println("PROJECTDIR.set: " + projektPath);
        } else {
            values.remove("PROJECTDIR");
        }
    }

    /**
     * Existiert der Ordner für das Projekt in dem Dateisystem?
     *
     * @return true, wenn das dir existiert
     */
    public boolean isProjectDirValid() {
        String pkPath = getProjectDir();
        return File_Util.Instance().isDirectory(pkPath);
    }

    public String getProjectCfgDir() {
        String cfgDir;
        cfgDir = getProjectDir();
        // For example, "/work/P1" gives "/work/P1/cfg"; with no directory the result is the
        // relative "cfg".
        if (cfgDir != null && cfgDir.length() >= 1) {
            // Projektpfad/cfg/filename /cfg ist Konvention!
            cfgDir += "/cfg";
        } else {
            cfgDir = "cfg";
        }
        return cfgDir;
    }

    /**
     * Get the main menu bar
     *
     * @return the menu bar, or null
     */
    public MainMenuBar getMainMenuBarHost() {
        Main_Frame mf = getMainFrame();
        if (mf != null && mf.getMainMenuBar() != null) {
            return mf.getMainMenuBar();
        } else {
            return null;
        }
    }

    /**
     * Get the ProcessAnalyser host
     *
     * @return the ProcessAnalyser object
     */
    public ProcessAnalyser getProcessAnalyser() {
        Main_Frame mf = getMainFrame();
        if (mf != null) {
            return mf.getProcessAnalyser(); // possibly null
        } else {
            return null;
        }
    }

    /**
     * get the Fenster JMenu
     *
     * @return the Fenster menu
     */
    public JMenu getWindowMenu() {
        Main_Frame mf = getMainFrame();
        if (mf != null && mf.getMainMenuBar() != null) {
            // The menu is found by its label, so this depends on the menu keeping the text
            // "Fenster".
            JMenu jm = mf.getMainMenuBar().getMenu("Fenster"); // name des Menüs
            return jm;
        } else {
            return null;
        }
    }

    public void setValue(String key, Object value) {
        // Overwrites any entry, including "PROJECTDIR" and "PROJECTPROPS"; storing a Main_Frame
        // under "MAINFRAME" is what makes the frame getters return values.
        values.put(key, value);
    }

    public Object getValue(String key) {
        Object value = values.get(key);
        return value;
    }

    public Object removeValue(String key) {
        Object value = values.remove(key);
        return value;
    }

    public Object getSectionValue(String section, String key) {
        Object value = getSectionValueOr(section, key, null);
        return value;
    }

    public Object getSectionValueOr(String section, String key, Object defaultValue) {
        // The section entry may be a Map or a TsProperties; a missing section, any other type or a
        // null value gives defaultValue. For example, ("PROJECTPROPS", "KEZA.ENABLED", "F")
        // returns "F" when the key is absent.
        Object value = defaultValue;
        Object o = values.get(section);
        if (o instanceof Map) {
            value = ((Map) o).get(key);
            if (!(value != null)) {
                value = defaultValue;
            }
        } else if (o instanceof TsProperties) {
            o = ((TsProperties) o).getProperty(key, null);
            if (o != null) {
                value = o;
            } else {
                value = defaultValue;
            }
        }
        return value;
    }

    public String getString(String section, String key, String defaultString) {
        String result = defaultString;
        Object o = values.get(section);
        if (o instanceof Map) {
            o = ((Map) o).get(key);
            if (o != null) {
                // Uses the same lookup as getSectionValueOr, but a found value is turned into text
                // with toString.
                result = o.toString(); // may be StringBuffer etc.
            } else {
                result = defaultString;
            }
        } else if (o instanceof TsProperties) {
            o = ((TsProperties) o).getProperty(key, null);
            if (o != null) {
                result = o.toString();
            } else {
                result = defaultString;
            }
        }
        return result;
    }

    public Font getFont(String section, Font defaultFont) {
        Font result = defaultFont;
        // Here the section name is itself the key of a Font entry, as with "TEXTFIELD.FONT".
        Object o = values.get(section);
        if (o instanceof Font) {
            result = (Font) o;
        }
        return result;
    }

    public boolean getBooleanValue(String key, boolean defaultBool) {
        boolean result = defaultBool;
        Object o = values.get(key);
        // Only a Boolean object counts; the String "true" stored under the key still returns
        // defaultBool.
        if (o instanceof Boolean) {
            result = (Boolean) o;
        }
        return result;
    }

    public boolean getSectionBooleanValue(String section, String key, boolean defaultBool) {
        boolean result = defaultBool;
        Object o = values.get(section);
        // In a Map only Boolean objects count; for a TsProperties the default is passed into
        // getProperty and the result is cast to boolean.
        if (o instanceof Map) {
            o = ((Map) o).get(key);
            if (o instanceof Boolean) {
                result = (Boolean) o;
            } else {
                result = defaultBool;
            }
        } else if (o instanceof TsProperties) {
            o = ((TsProperties) o).getProperty(key, defaultBool);
            if (o != null) {
                result = (boolean) o;
            } else {
                result = defaultBool;
            }
        }
        return result;
    }

    public boolean getBoolProperty(String section, String key, boolean defaultBool) {
        return getSectionBooleanValue(section, key, defaultBool);
    }

    public int getInt(String section, String key, int defaultValue) {
        int result = defaultValue;
        Object value = getSectionValueOr(section, key, null);
        if (value != null) {
            // The value is converted only when present; defaultValue is passed to NumberUtil as
            // its fallback.
            result = NumberUtil.convertTo_int(value, defaultValue);
        }
        return result;
    }

    public void setStringValue(String section, String value) {
        // Here "section" is the top-level key, so this replaces whatever entry had that name.
        values.put(section, value);
    }

    public String getStringValueOr(String section, String defaultValue) {
        String result = defaultValue;
        Object o = values.get(section);
        // Non-String entries such as a StringBuffer give defaultValue.
        if (o instanceof String) {
            result = (String) o;
        }
        return result;
    }

    public static void resetUnreachableHosts() {
        String key = "MyDocuments";
        // The file is looked up under the MyDocuments special folder; if that folder path is
        // empty, nothing is loaded.
        String myDocuments = Win_SpecialFolders.getFolderPath(key, "");
        if (myDocuments.length() > 0) {
            String user_locations = myDocuments + "/" + "EasyTurtle" + "/" + "easyturtle_hosts_unreachable.txt";
            HostReachability.loadDeclaredUnreachableHosts(new File(user_locations), true);
        }
    }
}
