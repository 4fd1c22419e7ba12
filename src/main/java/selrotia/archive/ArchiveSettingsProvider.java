/*
 * Connects the template-path cache to SettingsMgr. getSettings exports both cached paths under
 * "TemplatePath" and "TemplatePathPM". applySettings loads them back, defaulting each to "" when
 * missing, while a null argument leaves the cache unchanged. settingsChanged does nothing.
 */
package selrotia.archive;

import core.util.SettingsProvider;
import core.util.TsProperties;

class ArchiveSettingsProvider implements SettingsProvider {

    final ArchiveManager archive;

    ArchiveSettingsProvider(ArchiveManager archiveManager) {
        archive = archiveManager;
    }

    @Override
    public TsProperties getSettings() {
        TsProperties settings;
        settings = new TsProperties();
        settings.putValue("TemplatePath", ArchiveManager.templatePaths[0]);
        settings.putValue("TemplatePathPM", ArchiveManager.templatePaths[1]);
        return settings;
    }

    @Override
    public void settingsChanged(String param) {
    }

    @Override
    public void applySettings(TsProperties param) {
        if (param != null) {
            // load or initialize default params
            ArchiveManager.templatePaths[0] = param.getProperty("TemplatePath", "");
            ArchiveManager.templatePaths[1] = param.getProperty("TemplatePathPM", "");
        }

    }

    @Override
    public String getSettingsName() {
        return "CreateProzessArchive";
    }
}
