package selrotia.searchresources;

/**
 * A filter of a search (SearchCriteria.filters).
 */
class SearchFilter
{
}
