package selrotia.searchresources;

/**
 * The context of a result table whose rows CsvClipboardActionCb copies.
 */
class SearchResultsContextCb
{
}
