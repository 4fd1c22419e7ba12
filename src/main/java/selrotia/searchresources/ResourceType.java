/*
 * Enumerates the kinds of resource a process can carry. getEnabledTypes keeps only those types
 * whose property name "GRAPH." plus the constant name appears in
 * ResourceGraphPropertyKeys.graphPropertyNames.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.List;

/**
 * Klassifikation der Ressourcen, die Selrotia hat
 */
enum ResourceType {
    PROZESSOWNER, UDOKUMENT, NORM, EQUIPMENT, EQUIPMENT_NOTFALL, PERSONAL,
    MASCHINE, INPUT, OUTPUT, KENNZAHL, KENNZAHL_NOTFALL, AUDIT,
    DOKUMENT, DOKUMENT_NOTFALL, VPROZESS, ROLLE, ROLLE_NOTFALL, WERKZEUG,
    SCHLAGWORT, CHANCE, RISIKO, ZIEL
    ;


    static private final ResourceType[] allTypes = {PROZESSOWNER, UDOKUMENT,
        NORM, EQUIPMENT, EQUIPMENT_NOTFALL, PERSONAL, MASCHINE, INPUT, OUTPUT,
        KENNZAHL, KENNZAHL_NOTFALL, AUDIT, DOKUMENT, DOKUMENT_NOTFALL, VPROZESS,
        ROLLE, ROLLE_NOTFALL, WERKZEUG, SCHLAGWORT, CHANCE, RISIKO, ZIEL};


    /**
     * Liefert alle vorhandenen Ressourcentypen, bei denen die Property
     * GRAPH.&lt;ResourceType&gt; gesetzt ist.
     *
     * @see ResourceGraphPropertyKeys#graphPropertyNames
     */
    static ResourceType[] getEnabledTypes() {
        List enabledTypes = new ArrayList();
        ResourceType[] allTypes = ResourceType.values();
        for (int i=0; i < allTypes.length; ++i) {
            ResourceType rt = allTypes[i];
            // The enum does not override toString, so this is the constant name. For example,
            // KENNZAHL_NOTFALL gives "GRAPH.KENNZAHL_NOTFALL".
            String propName = "GRAPH." + rt.toString();
            if (ResourceGraphPropertyKeys.graphPropertyNames.contains(propName)) {
                enabledTypes.add(rt);
            }
        }
        // The result keeps declaration order and is an empty array when no property name matches.
        return (ResourceType[]) enabledTypes.toArray(
             new ResourceType[enabledTypes.size()]);
    }
}
