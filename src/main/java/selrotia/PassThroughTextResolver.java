/*
 * Returns the key itself as the text; it ignores the file name and never uses the stored manager.
 */
package selrotia;

class PassThroughTextResolver implements TextResolver {
	final IdProperty_Mgr idPropertyMgr;

	PassThroughTextResolver(IdProperty_Mgr idPropertyMgr) {
		super();
		this.idPropertyMgr = idPropertyMgr;
	}

	public String resolve(String stripExt, String key) {
		return key;
	}
}
