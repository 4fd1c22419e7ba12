package selrotia;

import java.io.File;
import java.io.FileFilter;

/**
 * The files ET_Dir.clearEtTemp deletes from the program's temp folder: every file except the lock
 * file of the running program.
 */
final class TempFileFilter implements FileFilter
{
	private final ET_Dir etDir;

	TempFileFilter(ET_Dir etDir)
	{
		this.etDir = etDir;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isFile() && !file.equals(new File(etDir.getEtTempDir(), "et.tmp"));
	}
}
