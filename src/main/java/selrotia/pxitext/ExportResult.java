package selrotia.pxitext;

import java.io.File;

/**
 * The result of exporting one process: code 0 on success, else an error code with its message.
 */
public class ExportResult
{
	public int code;
	/** position among the exported files, from 1 */
	public int index;
	public String message;
	public String caption;
	public String sourcePath;
	public File file;
}
