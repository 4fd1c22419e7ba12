package selrotia.prozessdokuitext;

import java.io.File;

/**
 * The result of documenting one process, or (inputPath null) of the whole documentation.
 */
public class ProzessDokuResult
{
	public String inputPath;
	public String message;
	public boolean success;
	public File outputFile;
}
