package core.util;

import java.io.File;
import java.nio.file.Path;

/**
 * Conversions between File, Path and normalized path strings.
 */
public final class FilePathUtil
{

	private FilePathUtil()
	{
	}

	public static Path toPath(File file)
	{
		return file != null ? file.toPath() : null;
	}

	/**
	 * The parent directory of the file's absolute path, or null for a root.
	 */
	public static File PathParent(File file)
	{
		return file != null ? file.getAbsoluteFile().getParentFile() : null;
	}

	/**
	 * The absolute path with "." and ".." resolved and '/' separators.
	 */
	public static String normalizePath(String path)
	{
		return File_Util.normalizePath(path);
	}

	public static String toNormalizedPath(File file)
	{
		return file != null ? normalizePath(file.getPath()) : null;
	}
}
