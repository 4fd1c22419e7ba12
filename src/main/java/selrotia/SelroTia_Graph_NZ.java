package selrotia;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import core.util.BooleanUtil;
import core.util.StringUtil;

/**
 * Hält die per GRAPH.NZ ausgeschalteten Kategorien.
 */
final public class SelroTia_Graph_NZ {

    /**
     * Holds long category names from CategoryShortNames, not the short keys that appear in the
     * GRAPH.NZ string.
     */
    private Set disabledKeys = new HashSet();

    /**
     * Get the Singleton-Instance von SelroTia_Graph_NZ
     *
     * @return the singleton Instance
     */
    public static SelroTia_Graph_NZ Instance() {
        if (instance == null) {
            instance = new SelroTia_Graph_NZ();
        }
        return instance;
    }
    /**
     * Single instance
     */
    private static SelroTia_Graph_NZ instance;

    private SelroTia_Graph_NZ() {
    }

    /**
     * A null map or a missing GRAPH.NZ entry clears all disabled keys.
     */
    public void prepareGraphNZ(Map map){
        Object value = map != null ? map.get("GRAPH.NZ") : null;
        prepareGraphNZ(value != null ? value.toString() : null);
    }

    /**
     * Init from GRAPH.NZ string
     *
     * @param s required string
     */
    public void prepareGraphNZ(String s) {
        // Each call replaces the whole set, and a null or empty string enables everything.
        disabledKeys.clear();
        if (s != null && s.length() > 0) {
            String[] sarray = StringUtil.split(s, "|");
            int size = sarray != null ? sarray.length : 0;
            for (int i = 0; i < size; i++) {
                // Entries without "=" are skipped. BooleanUtil falls back to true here, so only
                // values it reads as false disable a category.
                String[] parts = StringUtil.split(sarray[i], "=");
                int partsHasValue = parts != null ? parts.length : 0;
                if (partsHasValue > 1) {
                    String key = parts[0];
                    String value = parts[1];

                    boolean valueOfValue = BooleanUtil.booleanValue(value, true);
                    if (!valueOfValue) {
                        // The short key is mapped to its long name before storing, so
                        // isCategoryEnabled must be asked with the long name.
                        String value2 = CategoryShortNames.getInstance().getLongName(true, key, null);
                        disabledKeys.add(value2);
                    }
                }
            }
        }
    }

    /**
     * Is this key the name of an enabled category?
     *
     * @param key required: the key name
     * @return true, if this key is enabled
     */
    public boolean isCategoryEnabled(String key) {
        boolean result = true;
        if (key != null && key.length() > 0) {
            boolean has = disabledKeys.contains(key);
            result = !has;
        }
        return result;
    }

    /**
     * Parse the GRAPH.NZ category map
     *
     * @param s required string
     * @return the Map
     */
    public static Map<String, Boolean> parseGraphNZ(String s) {
        // Keeps the order of the string. A repeated key keeps its first position but takes the
        // last value. Unlike prepareGraphNZ, keys are kept as given and not mapped to long names.
        Map<String, Boolean> result = new LinkedHashMap<>();
        if (s != null && s.length() > 0) {
            String[] analyzed = StringUtil.split(s, "|");
            int nAnalyzed = analyzed != null ? analyzed.length : 0;
            for (int i_analyzed = 0; i_analyzed < nAnalyzed; i_analyzed++) {
                String[] values_a = StringUtil.split(analyzed[i_analyzed], "=");
                int nValues_a = values_a != null ? values_a.length : 0;
                if (nValues_a > 1) {
                    String key = values_a[0];
                    String value_s = values_a[1];
                    boolean value = BooleanUtil.booleanValue(value_s, true);
                    if (key != null && key.length() > 0) {
                        result.put(key, value);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Format the GRAPH.NZ category map
     *
     * @param map required map
     * @return the string of Name=T|B=F
     */
    public static String formatGraphNZ(Map<String, Boolean> map) {
        // Entries with a null value are skipped, and "|" is written only between written entries.
        // An empty or null map gives "".
        String result = "";
        // z.B.: A=T|B=F|C=T
        int size = map != null ? map.size() : 0;
        if (size < 1) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        int i2 = 0;
        Set keys = map.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Boolean value = map.get(key);
            if (value == null) {
                continue;
            }
            if (i2 > 0) {
                sb.append("|");
            }
            Object value_s = key + "=" + BooleanUtil.toString(value, "T");
            sb.append(value_s);
            i2++;
        }
        result = sb.toString();
        return result;
    }

    /**
     * Alle ausgeschalteten Kategorien
     *
     * @return Iterator of the disabled category names
     */
    public Iterator iterator() {
        return new SetIteratorAdapter(disabledKeys);
    }
}
