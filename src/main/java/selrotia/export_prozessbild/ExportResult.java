package selrotia.export_prozessbild;

/**
 * The result of exporting one element: the file written (relative to the export directory) and
 * the kind of element.
 */
public class ExportResult
{
	public boolean success;
	public String filePath;
	public String typeName;

	@Override
	public String toString()
	{
		return (success ? "" : "! ") + (typeName != null ? typeName + ": " : "") + filePath;
	}
}
