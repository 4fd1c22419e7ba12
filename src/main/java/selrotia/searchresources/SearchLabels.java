/*
 * Builds static lookup tables from search enum values to display texts, filled in static
 * initializers when the class loads, using SelroTiaMsg, ts.gui.Messages and CategoryMessages.
 * fieldLabels combines a fixed PROZESSOWNER entry, one entry for each graph property name whose
 * category is enabled, and fixed entries for references and texts. The maps are public and
 * mutable, so callers can change the shared labels.
 */
package selrotia.searchresources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import core.util.EnumUtil;
import core.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import selrotia.diag.graph.Diagram_Graph;

/**
 * Initialisierung eines Kataloges der Beschriftungen fuer die Suche.
 */
public class SearchLabels {

    public static Map<ProcessTarget, String> nodeTypeLabels =
    new HashMap<ProcessTarget, String>();

    static {
        nodeTypeLabels.put(ProcessTarget.PROZESSMODELL, SelroTiaMsg.Instance().Get("&Prozessmodell"));
        nodeTypeLabels.put(ProcessTarget.PROZESSKETTE, SelroTiaMsg.Instance().Get("&Prozesskette"));
        nodeTypeLabels.put(ProcessTarget.PROZESS, SelroTiaMsg.Instance().Get("&Prozess"));
        nodeTypeLabels.put(ProcessTarget.TEXT, SelroTiaMsg.Instance().Get("&Text"));
    }

    public static Map< SearchField, String> propertyLabels=
    new HashMap<SearchField, String>();
    static {
        propertyLabels.put(SearchField.ATTRIBS, ts.gui.Messages.getInstance().Get("&Attribute"));
        propertyLabels.put(SearchField.FILENAME, SelroTiaMsg.Instance().Get("&Dateiname"));
    }

    public static Map< SearchCategory, String> fieldLabels=
    new HashMap<SearchCategory, String>();
    static {
        fieldLabels.put(SearchCategory.PROZESSOWNER, CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.KTXT"));
        // Only categories in this set get a label from the property-name loop.
        Set<SearchCategory> catSet = SearchCategory.computeEnabledCategories();

        final List graphPropIniNames = Diagram_Graph.GRAPH_PROP_INI_NAMES;

        // A null list gives zero iterations, which leaves PROZESSOWNER and the fixed entries
        // below.
        final int d_gpin = ((graphPropIniNames != null) ? graphPropIniNames.size() : 0);

        for (int gpIdx = 0; gpIdx < d_gpin; ++gpIdx) {
            final String ini_name = (String) graphPropIniNames.get(gpIdx);
            final String category = StringUtil.substringAfter(ini_name,
                    "GRAPH.", true, false, false, ini_name);

            // Dots become underscores to match the enum constant names, for example
            // "KENNZAHL.NOTFALL" becomes "KENNZAHL_NOTFALL".
            final String pre_categoryKey = category.replaceAll("\\.", "_");
            final String categoryKey = "GRAPH." + pre_categoryKey;
            // Names with no matching SearchCategory constant yield null instead of an exception.
            final SearchCategory sk = EnumUtil.valueOfOrDefault(pre_categoryKey,
                    SearchCategory.class, null);

            if (catSet.contains(sk)) {
                // The message key uses the original dotted category, for example
                // "GRAPH.KENNZAHL.NOTFALL.KTXT", while the enum lookup uses the underscored form.
                fieldLabels.put(sk, CategoryMessages.getInstance().Get("GRAPH." + category + ".KTXT"));
            }
        }

        // Joins three translated words with "/" into one label for REFERENZ.
        String vpziel = SelroTiaMsg.Instance().Get("&Referenz") + "/" + SelroTiaMsg.Instance().Get("&Verweis") + "/" + SelroTiaMsg.Instance().Get("&Ressource");

        fieldLabels.put(SearchCategory.REFERENZ, vpziel);
        fieldLabels.put(SearchCategory.GRAPH_TEXT, SelroTiaMsg.Instance().Get("&Prozess") + "/" + SelroTiaMsg.Instance().Get("&Text") + ": " + SelroTiaMsg.Instance().Get("&Text"));
        fieldLabels.put(SearchCategory.NODE_TEXT_RTF, SelroTiaMsg.Instance().Get("&Prozessschritt") + ": " +  SelroTiaMsg.Instance().Get("&Text"));
        fieldLabels.put(SearchCategory.NODE_LANGTEXT, SelroTiaMsg.Instance().Get("&Prozessschritt") + ": " +  SelroTiaMsg.Instance().Get("&Text_lang"));
    }

    public static Map<SearchTextType, String> columnLabels=
    new HashMap<SearchTextType, String>();
    static {
        columnLabels.put(SearchTextType.ID, SelroTiaMsg.Instance().Get("&ID"));
        columnLabels.put(SearchTextType.REF, SelroTiaMsg.Instance().Get("&Referenz"));
        columnLabels.put(SearchTextType.TXT, SelroTiaMsg.Instance().Get("&Text_lang"));
        columnLabels.put(SearchTextType.KTXT, SelroTiaMsg.Instance().Get("&Kurztext"));
        columnLabels.put(SearchTextType.FREITXT, SelroTiaMsg.Instance().Get("&Freier_Text"));

    }

    public static Map<MatchMode, String> matchSymbols=
    new HashMap<MatchMode, String>();
    static {
        // Padded with spaces so the symbol can sit between a field and a value.
        matchSymbols.put(MatchMode.MATCH, " = ");
        matchSymbols.put(MatchMode.INVERT, " <> ");

    }

    public static Map<MatchMode, String> matchLabels=
    new HashMap<MatchMode, String>();
    static {
        matchLabels.put(MatchMode.MATCH,SelroTiaMsg.Instance().Get("&enthaelt"));
        matchLabels.put(MatchMode.INVERT, SelroTiaMsg.Instance().Get("&enthaelt_nicht"));
    }

    public static Map<ScopeType, String> scopeLabels=
    new HashMap<ScopeType, String>();
    static {
        scopeLabels.put(ScopeType.GRAPH, SelroTiaMsg.Instance().Get("&Prozess"));
        scopeLabels.put(ScopeType.NODE, SelroTiaMsg.Instance().Get("&Prozessschritt"));
    }


}
