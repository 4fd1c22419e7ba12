/*
 * Looks up the KTXT text for a key in the ID property map of the file named without its ini
 * suffix. Returns null if either the map or the entry is absent.
 */
package selrotia;

class KeyTextResolver implements TextResolver {
	final IdProperty_Mgr idPropertyMgr;

	KeyTextResolver(IdProperty_Mgr idPropertyMgr) {
		super();
		this.idPropertyMgr = idPropertyMgr;
	}

	public String resolve(String fileName, String key) {
		String stripExt = idPropertyMgr.stripIniSuffix(fileName);
		java.util.Map m1 = idPropertyMgr.getMapForName(stripExt);
		if (m1!=null) {
			java.util.Map m2 = (java.util.Map)m1.get(key);
			if ((m2!=null)) {
				return (String)m2.get("KTXT");
			}
		}
		return null;
	}
}
