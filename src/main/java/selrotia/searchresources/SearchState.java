package selrotia.searchresources;

/**
 * The state of the keyword search a result table shows.
 */
public class SearchState
{
}
