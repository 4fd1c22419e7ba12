package core.util;

import java.io.File;

/**
 * Checks a list of paths and writes a report, one line a path: exists, directory, readable,
 * writable.
 */
public class PathChecker
{
	private final StringBuilder report = new StringBuilder();

	public void checkPaths(String[] paths)
	{
		int n = paths != null ? paths.length : 0;
		for (int i = 0; i < n; i++)
		{
			String path = paths[i];
			report.append(path).append(": ");
			if (path == null || path.length() < 1)
			{
				report.append("empty\n");
				continue;
			}
			File f = new File(path);
			if (!f.exists())
			{
				report.append("does not exist\n");
				continue;
			}
			report.append(f.isDirectory() ? "directory" : "file");
			report.append(f.canRead() ? ", readable" : ", not readable");
			report.append(f.canWrite() ? ", writable" : ", not writable");
			report.append('\n');
		}
	}

	public String getReport()
	{
		return report.toString();
	}
}
