package ts.tables.tablerowfilter;

/**
 * What a filter compares: text with wildcards, numbers, or dates. The order is that of the type
 * boxes in the filter editor (index 1 enables the operator, index 2 the date pattern as well).
 */
public enum FilterType {
	TXT, NUM, DATETIME
}
