/*
 * Holds a list of names and, for each name, a map of values, bound to the IdProperty_Mgr passed in
 * at construction.
 */
package selrotia;

import java.util.List;
import java.util.Map;

class IdPropertyEntry {

	List<String> names;
	Map<String, Map<String, Object>> valuesByName;
	final IdProperty_Mgr idPropertyMgr;

	IdPropertyEntry(IdProperty_Mgr idPropertyMgr) {

		super();
		this.idPropertyMgr = idPropertyMgr;
	}
}
