package selrotia.searchresources;

/**
 * The kind of file or content a search is aimed at.
 */
public enum ProcessTarget
{
	/** the prozessmodell target. */
	PROZESSMODELL,
	/** the prozesskette target. */
	PROZESSKETTE,
	/** the process target. */
	PROZESS,
	/** the text target. */
	TEXT;
	
}
