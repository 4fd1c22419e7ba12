package selrotia.export_prozessbild;

/**
 * The options an ExportOptionsDialog offers.
 */
public enum ExportScope
{
	DEFAULT
}
