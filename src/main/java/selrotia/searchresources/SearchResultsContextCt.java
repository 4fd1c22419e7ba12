package selrotia.searchresources;

/**
 * The context of a result table whose rows CsvClipboardActionCt copies.
 */
class SearchResultsContextCt
{
}
