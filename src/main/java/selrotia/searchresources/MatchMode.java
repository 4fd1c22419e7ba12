/*
 * MATCH keeps the search result as it is; INVERT is its inverse.
 */
package selrotia.searchresources;

public enum MatchMode
{
	MATCH,	// 0 
	INVERT; // 1 

}
