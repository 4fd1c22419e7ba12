package selrotia;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import core.util.BooleanUtil;
import core.util.File_Util;
import core.util.PathUtil;
import core.util.StringUtil;
import core.util.TsProperties;
import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;

import selrotia.statcfg.SelroTia_StatCfg;

/**
 * Liest die Ausführungs-Konfiguration aus selrotia_out.ini.
 */
public final class SelroTia_Out_Ini_Cfg {

    private TSIniFile iniFile = new TSIniFile();

    /**
     * State of operation
     */
    private boolean loaded;
    /**
     * Singleton instance
     */
    private static SelroTia_Out_Ini_Cfg instance;
    /**
     * Cached value of the setting COLOR_IN_PK_PROZESS_STATUS
     */
    private Boolean colorInPkProzessStatus;

    /**
     * Get the Singleton-Instance von SelroTia_Out_Ini_Cfg
     *
     * @return the singleton Instance
     */
    public static SelroTia_Out_Ini_Cfg Instance() {
        // Not synchronized; the first caller reads the ini file once and prints diagnostic output.
        if (instance == null) {
            instance = new SelroTia_Out_Ini_Cfg();
            instance.loadIniFile();
            String statValue
                    = SelroTia_StatCfg.Instance().getString(
                            StringUtil.createString(new int[]{67, 85, 83, 84, 73, 68}), "");
            if (StringUtil.lengthOf(statValue, 0) > 0) {
                System.out.println(new String(new byte[]{67, 111, 109, 112, 97, 110, 121, 45, 86, 101, 114, 115,
                    105, 111, 110, 32, 102, 111, 114, 58, 32}) + statValue);
            }
        }
        return instance;
    }

    private SelroTia_Out_Ini_Cfg() {
    }

    /**
     * The file name is resolved through IniKeyResolver, and the read result is kept in loaded. The
     * File_Util flags are set even when the read failed, then falling back to SelroTia_StatCfg or
     * false.
     */
    private void loadIniFile() {
        String ini_name = StringUtil.createString(new int[]{122, 101, 100, 105, 116, 95, 111, 117, 116, 46, 105, 110, 105});
        String path = IniKeyResolver.getInstance().resolve(ini_name);
        loaded = iniFile.read(path, true, 0);
        {
            System.out.println("try reading selrotia_out.ini: " + path + " : " + loaded);
            System.out.println("------- BEGIN selrotia_out.ini ---------");
            String line = iniFile.toString();
            System.out.println(line);
            System.out.println("------- END selrotia_out.ini ---------");
        }
        // Konfigurationswerte aus der INI an File_Util übergeben
        File_Util.ignoreFileLength = getConfiguration1BoolValue("Ignore_File_length", true, false);
        File_Util.ignoreFileLastModified = getConfiguration1BoolValue("Ignore_File_lastmodified", true, false);
    }

    /**
     * Liest alle Schlüssel der Sektion NODE_PROTOTYPES.IGNORE
     *
     * @return die Schlüssel
     */
    public Set<String> get_NodePrototypesIgnoreSet() {
        // Returns an empty set when the ini was not loaded. Only the keys are collected; values
        // are printed but not used, and empty keys are skipped.
        Set<String> result = new HashSet<>();
        if (!loaded) {
            return result;
        }
        {
            String propValue = null;
            {
                Iterator it
                        = iniFile.sectionIterator("NODE_PROTOTYPES.IGNORE");
                while (it.hasNext()) {
                    IniKeyValue ikv = (IniKeyValue) it.next();
                    String key = ikv.getKey();
                    if (key == null || key.length() < 1) {
                        continue;
                    }
                    propValue = ikv.getValue();
                    System.out.println(key + " = " + propValue);
                    result.add(key);
                }
            }
        }
        return result;
    }

    public String getHelpProjectPath() {
        String result = null;
        // Result is null when the ini was not loaded or has no PATH; a non-empty path is
        // canonicalised.
        if (loaded) {
            result = iniFile.getPropertyValue("HELPPROJECT", "PATH", (String) null);
            if (!PathUtil.isEmpty(result, 0)) {
                result = File_Util.Instance().getCanonicalPath(result, true, 0);
            }
        }
        System.out.println("HELPPROJECT_PATH=" + result);
        return result;
    }

    /**
     * Get the value of the setting COLOR_IN_PK_PROZESS_STATUS
     *
     * @return true, if "use color" is set
     */
    public boolean isColorInPkProzessStatus() {
        // Cached after the first read, so later changes to the ini or SelroTia_StatCfg are not seen.
        if (colorInPkProzessStatus == null) {
            colorInPkProzessStatus = getConfiguration1BoolValue("COLOR_IN_PK_PROZESS_STATUS", true, false);
        }
        return colorInPkProzessStatus;
    }

    /**
     * Boolean-Wert aus der Sektion [SETTINGS] holen
     *
     * @param name - Name der prop
     * @param use_stat_cfg if true and the ini has no value, ask SelroTia_StatCfg
     * @param defaultValue value if none is found
     * @return the value as boolean
     */
    public boolean getConfiguration1BoolValue(String name, boolean use_stat_cfg, boolean defaultValue) {
        boolean result;
        result = defaultValue;
        {
            String propValue;
            // The loaded flag is not checked here; a failed read simply yields no ini value.
            propValue = iniFile.getPropertyValue("SETTINGS", name, (String) null);
            propValue = StringUtil.toString(propValue, true, null);
            // kein Wert in der ini -> statcfg befragen
            if (use_stat_cfg && !(propValue != null && propValue.length() >= 1)) {
                String statFileValue = SelroTia_StatCfg.Instance().getString(name, null);
                statFileValue = StringUtil.toString(statFileValue, true, null);
                propValue = statFileValue;
            }
            // A value BooleanUtil cannot turn into a Boolean leaves the default in place.
            Boolean tmp = BooleanUtil.toBoolean((Object) propValue, (Boolean) null);
            if (tmp != null) {
                result = tmp;
            }
        }
        return result;
    }

    /**
     * Get configuration string from the section [SETTINGS]
     *
     * @param name first param name
     * @param use_stat_cfg if true and the ini has no value, ask SelroTia_StatCfg
     * @param defaultValue default value if the param is not found or is null
     * @return the settings value or the default
     */
    public String getConfigurationString(String name, boolean use_stat_cfg, String defaultValue) {
        String result = defaultValue;
        {
            String propValue;
            propValue = iniFile.getPropertyValue("SETTINGS", name, (String) null);
            propValue = StringUtil.toString(propValue, true, null);
            // kein Wert in der ini -> statcfg befragen
            if (use_stat_cfg && !(propValue != null && propValue.length() >= 1)) {
                propValue = SelroTia_StatCfg.Instance().getString(name, null);
                propValue = StringUtil.toString(propValue, true, null);
            }
            if (propValue != null) {
                result = propValue;
            }
        }
        return result;
    }

    /**
     * Get the CATEGORY_CONFIG section
     *
     * @return the section as properties
     */
    public TsProperties getCategoryConfig() {
        // This is read by SelroTia_ConfiguredCategories and is not guarded by the loaded flag.
        return iniFile.getProperties("CATEGORY_CONFIG");
    }
}
