package selrotia.searchresources;

/**
 * Search in HTML texts; HtmlTextExtractor gives it their plain text.
 */
class HtmlTextSearch
{
}
