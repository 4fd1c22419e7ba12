package selrotia;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import core.util.TsProperties;

/**
 * Diese Klasse hält die über die selrotia_out.ini [CATEGORY_CONFIG] ausgeschalteten
 * Kategorien.
 * Dort werden lediglich die "ausgeschalteten" Kategorien eingetragen,
 * z.B.: "b=f" -> wird abgespeichert unter "GRAPH.b".
 */
public final class SelroTia_ConfiguredCategories {

    /**
     * Holds names with the "GRAPH." prefix; the linked set keeps the order of the ini.
     */
    LinkedHashSet<String> disabledCategories = new LinkedHashSet<>();

    public static SelroTia_ConfiguredCategories Instance() {
        if (instance == null) {
            instance = new SelroTia_ConfiguredCategories();
        }
        return instance;
    }

    private static SelroTia_ConfiguredCategories instance;

    /**
     * CATEGORY_CONFIG is read once, on the first Instance() call, so later ini changes are not
     * seen. Any value starting with F or f disables the category, e.g. "b=false" stores "GRAPH.b";
     * all other values are ignored rather than re-enabling.
     */
    private SelroTia_ConfiguredCategories() {
        TsProperties configuredHelpCategories = SelroTia_Out_Ini_Cfg.Instance().getCategoryConfig();
        if (configuredHelpCategories != null) {
            Iterator it = configuredHelpCategories.entryIterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                String categoryName_s = (String) e.getKey();
                String categoryState = (String) e.getValue();
                // wenn non-null und nicht-leer und: bei WERT zeigt F an, dass diese Kategorie gesperrt ist:
                if (categoryName_s != null && categoryName_s.length() > 0
                        && categoryState != null && categoryState.toUpperCase().startsWith("F")) {
                    // den Namen als GRAPH.<name> eintragen
                    disabledCategories.add("GRAPH." + categoryName_s);
                }
            }
        }
    }

    /**
     * Suche den Namen der Kategorie in der Liste
     * der ausgeschalteten Kategorien
     *
     * @param Name_questioned the category name
     * @return false, if the category is disabled
     */
    public boolean isConfiguredCategoryEnabled(String Name_questioned) {
        // A null or empty name counts as enabled. Callers must pass the name with the "GRAPH."
        // prefix to get a match.
        boolean res = true;
        if (Name_questioned != null && Name_questioned.length() > 0) {
            res = !disabledCategories.contains(Name_questioned);
        }
        return res;
    }
}
