package selrotia.searchresources;

import java.io.File;

/**
 * The size of a result's file, as a table cell: sorted by bytes, shown in KB.
 */
final class FileSize implements Comparable<FileSize>
{
	final long bytes;

	FileSize(long bytes)
	{
		this.bytes = bytes;
	}

	/** The size of the file; null for no file or one that does not exist. */
	static FileSize fromFile(File file)
	{
		return file != null && file.isFile() ? new FileSize(file.length()) : null;
	}

	@Override
	public int compareTo(FileSize other)
	{
		return Long.compare(bytes, other.bytes);
	}

	@Override
	public String toString()
	{
		return bytes < 1024 ? bytes + " B" : (bytes + 1023) / 1024 + " KB";
	}
}
