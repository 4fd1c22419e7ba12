/*
 * Resolves a key to its TXT text, taken from the ID property map named after the file without its
 * ini suffix. Returns null when the file's map or the key's entry is missing.
 */
package selrotia;

class DisplayTextResolver implements TextResolver {
	final IdProperty_Mgr idPropertyMgr;

	DisplayTextResolver(IdProperty_Mgr idPropertyMgr) {
		super();
		this.idPropertyMgr = idPropertyMgr;
	}

	public String resolve(String fileName, String key) {

		String stripExt = idPropertyMgr.stripIniSuffix(fileName);
		java.util.Map propertyMap = idPropertyMgr.getMapForName(stripExt);
		if (propertyMap != null) {
			java.util.Map valueMap = (java.util.Map)propertyMap.get(key);
			if ((valueMap != null)) {
				return (String)valueMap.get("TXT");
			}
		}
		return null;
	}
}
