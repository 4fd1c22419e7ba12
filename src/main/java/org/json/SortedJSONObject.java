/*
 * A JSONObject variant whose keys iterate in sorted order, via TreeMap.
 */
package org.json;

import java.util.Map;
import java.util.TreeMap;

class SortedJSONObject extends JSONObject {

    @Override
    protected Map<String, Object> createMap() {
        return new TreeMap<String, Object>();
    }

}
