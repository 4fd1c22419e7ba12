package selrotia.searchresources;

/**
 * Which text of an element a search compares against.
 */
public enum SearchTextType
{
	/** the id string property. */
	ID,
	/** the ref string value. */
	REF,
	/** the kbez property value. */
	KTXT,
	/** the txt property value. */
	TXT,
	/** free text. */
	FREITXT;
	
}
