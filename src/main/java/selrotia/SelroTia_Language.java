/*
 * Keeps one lazily created object that loads user_lang.properties from the log/ini directory, or
 * from the current directory when there is none, and gives access to its "Language" key.
 * setLanguage and getLanguage change only the in-memory properties until saveProps writes them
 * back to the same path.
 */
package selrotia;

import java.io.File;
import java.util.Locale;

import core.util.TsProperties;

/**
 * Sprach-Locale grundsätzlich für die Benutzungsoberfläche von EasyTurtle
 * 
 */
public final class SelroTia_Language {

    private TsProperties props;

    /**
     * Get the Singleton-Instance von SelroTia_Language
     *
     * @return the singleton Instance
     */
    public static SelroTia_Language Instance() {
        if (instance == null) {
            instance = new SelroTia_Language();
            instance.loadProps();
        }
        return instance;
    }
    /**
     * Singleton instance
     */
    private static SelroTia_Language instance;

    private SelroTia_Language() {
    }

    private String getLanguageFilePath() {
        String logIniDir = ET_Dir.Instance().getLogIniDir();
        String name = "user_lang.properties";
        String tmp = name;
        if (logIniDir != null && logIniDir.length() > 0) {
            // The path is built as logIniDir + "/user_lang.properties"; File.getPath then returns
            // it with platform separators.
            tmp = logIniDir + "/" + name;
        }
        File f = new File(tmp);
        String result = f.getPath();
        return result;
    }

    private void loadProps() {
        int flags = 0;
        props = new TsProperties();
        {
            String file = getLanguageFilePath();
            props.loadFile(file, flags);
        }
    }

    public void saveProps() {
        if (props == null) {
            return;
        }
        {
            String file = getLanguageFilePath();
            props.save(file);
        }
    }

    /**
     * Set the language string
     *
     * @param language the language code
     */
    public void setLanguage(String language) {
        if (props == null) {
            return;
        }
        props.setString("Language", language);
    }

    /**
     * Get the language present ( 2-letter-code )
     *
     * @return the language code
     */
    public String getLanguage() {
        String language = null;
        if (props != null) {
            language = props.getProperty("Language", null);
        }
        // A stored value is used only if it has exactly two letters. Otherwise the default
        // locale's language is taken and, if it has two letters, stored without saving. For
        // example, a stored "deu" under a German default locale becomes "de".
        if (language == null || language.length() != 2) {
            Locale loc = Locale.getDefault();
            if (loc != null) {
                language = loc.getLanguage();
                if (language != null && language.length() == 2) {
                    props.setString("Language", language);
                }
            }
        }
        return language;
    }
}
