/*
 * Chooses how a JSON object stores its keys: sorted, insertion-ordered or default. createObject
 * and newMap both treat null like Default, but they differ for Default: a plain JSONObject versus
 * a LinkedHashMap.
 */
package org.json;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public enum MapType {
	Default,
	TreeMap,
	LinkedHashMap;

	static JSONObject createObject(MapType type) {
		JSONObject obj = null;

		if(type == TreeMap)
			obj = JSON_Util.createSortedObject();
		
		else if(type == LinkedHashMap)
			obj = JSON_Util.createOrderedObject();
		
		else
			obj = new JSONObject();

		return(obj);
	}

	static Map<String, Object> newMap(MapType type) {
		Map map = null;

		if(type == TreeMap)
			map = new TreeMap();
		
		else if(type == LinkedHashMap)
			map = new LinkedHashMap();
		
		else
			map = new LinkedHashMap();

		return(map);
	}
	
}
