package selrotia.barchart_in_table;

/**
 * How a duration is formatted by core.util.NumberParser: DEFAULT for display, DECIMAL for editing.
 * Both use the locale's plain number format.
 */
public enum FormatKind
{
	DEFAULT, DECIMAL
}
