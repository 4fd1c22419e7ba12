package selrotia.export_prozessbild;

/**
 * A row of the turtle export's results: its text and the name of the file written.
 */
public class ExportRow extends ExportResult
{
	public String text;
	public String fileName;

	@Override
	public String toString()
	{
		return (success ? "" : "! ") + text + (fileName != null ? " (" + fileName + ")" : "");
	}
}
