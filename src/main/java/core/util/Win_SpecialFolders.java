package core.util;

import java.io.File;

/**
 * Paths of the user's special folders ("MyDocuments", "Desktop", ...). On Windows they are read
 * from the registry (Explorer's "Shell Folders"); elsewhere "MyDocuments" is ~/Documents when that
 * exists, else the home directory, and "Desktop" is ~/Desktop.
 */
public final class Win_SpecialFolders
{

	private Win_SpecialFolders()
	{
	}

	public static String getFolder(String name, String defaultValue)
	{
		return getFolderPath(name, defaultValue);
	}

	public static String getPath(String name, String defaultValue)
	{
		return getFolderPath(name, defaultValue);
	}

	/**
	 * @return the folder's path, or defaultValue when it is unknown
	 */
	public static String getFolderPath(String name, String defaultValue)
	{
		String ret = null;
		if (OS_Util.Instance().isWindows())
			ret = queryRegistry("MyDocuments".equalsIgnoreCase(name) ? "Personal" : name);
		else
		{
			File home = new File(System.getProperty("user.home", "."));
			if ("MyDocuments".equalsIgnoreCase(name))
			{
				File docs = new File(home, "Documents");
				ret = (docs.isDirectory() ? docs : home).getPath();
			}
			else if ("Desktop".equalsIgnoreCase(name))
				ret = new File(home, "Desktop").getPath();
		}
		return ret != null && ret.length() > 0 ? ret : defaultValue;
	}

	private static String queryRegistry(String valueName)
	{
		final String KEY = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
		final String SZ = "REG_SZ";
		try
		{
			Process proc = new ProcessBuilder("reg", "query", KEY, "/v", valueName).start();
			ProcessOutputReader stdout = new ProcessOutputReader(proc.getInputStream());
			stdout.start();
			proc.waitFor();
			stdout.join();
			String x = stdout.getOutput();
			int pos = x.indexOf(SZ);
			if (pos >= 0)
				return x.substring(pos + SZ.length()).trim();
		}
		catch (Exception e)
		{
			System.out.println("Win_SpecialFolders: " + valueName + ": " + e);
		}
		return null;
	}
}
