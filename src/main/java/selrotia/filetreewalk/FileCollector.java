package selrotia.filetreewalk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the files and/or folders below a folder, all levels deep, sorted by name per folder.
 */
public class FileCollector
{
	/**
	 * @param files whether files are listed
	 * @param dirs whether folders are listed; the folder itself comes first then
	 */
	public List<File> collect(String dir, boolean files, boolean dirs)
	{
		List<File> result = new ArrayList<File>();
		File root = dir != null ? new File(dir) : null;
		if (root != null && root.isDirectory())
		{
			if (dirs)
			{
				result.add(root);
			}
			collect(root, files, dirs, result);
		}
		return result;
	}

	private void collect(File dir, boolean files, boolean dirs, List<File> result)
	{
		File[] children = dir.listFiles();
		if (children == null)
		{
			return;
		}
		Arrays.sort(children);
		for (File child : children)
		{
			if (child.isDirectory())
			{
				if (dirs)
				{
					result.add(child);
				}
				collect(child, files, dirs, result);
			}
			else if (files)
			{
				result.add(child);
			}
		}
	}
}
