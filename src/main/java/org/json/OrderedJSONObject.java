/*
 * A JSONObject variant whose entries keep insertion order, because createMap supplies a
 * LinkedHashMap.
 */
package org.json;

import java.util.LinkedHashMap;
import java.util.Map;

class OrderedJSONObject extends JSONObject {

    @Override
    protected Map<String, Object> createMap() {
        return new LinkedHashMap<String, Object>();
    }

}
