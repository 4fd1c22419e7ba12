package selrotia.ziptools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes zip archives.
 */
public final class ZipUtil
{
	private ZipUtil()
	{
	}

	/**
	 * Writes the files that exist into the archive, each under its name; null when it cannot be
	 * written.
	 */
	public static File createZip(String zipPath, List<File> files)
	{
		File zip = new File(zipPath);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			for (File file : files)
			{
				if (file.isFile())
				{
					out.putNextEntry(new ZipEntry(file.getName()));
					Files.copy(file.toPath(), out);
					out.closeEntry();
				}
			}
			return zip;
		}
		catch (IOException e)
		{
			System.out.println("ZipUtil.createZip: cannot write " + zipPath + ": " + e);
			return null;
		}
	}
}
