package selrotia.searchresources;

/**
 * Whether a search matches attribute values or the file name.
 */
public enum SearchField
{
	/** the attributes value. */
	ATTRIBS,
	/** the file name. */
	FILENAME;
	
}
