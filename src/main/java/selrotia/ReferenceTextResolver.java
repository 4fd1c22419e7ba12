/*
 * Looks up the REF text for a key in the ID property map of the file named without its ini suffix.
 * Returns null when either the map or the key's entry is missing.
 */
package selrotia;

class ReferenceTextResolver implements TextResolver {
	final IdProperty_Mgr idPropertyMgr;

	ReferenceTextResolver(IdProperty_Mgr idPropertyMgr) {
		super();
		this.idPropertyMgr = idPropertyMgr;
	}

	public String resolve(String fileName, String key) {
		String stripExt = idPropertyMgr.stripIniSuffix(fileName);
		java.util.Map propertyMap = idPropertyMgr.getMapForName(stripExt);
		if (propertyMap != null) {
			java.util.Map valueMap = (java.util.Map)propertyMap.get(key);
			if ((valueMap != null)) {
				return (String)valueMap.get("REF");
			}
		}
		return null;
	}
}
