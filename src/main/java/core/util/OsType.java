package core.util;

/**
 * The operating system family the program runs on, see FileCleanup.getOsType().
 */
public enum OsType
{
	windows, linux, mac, other;

	/** The type of the running system, from the "os.name" property. */
	static OsType current()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
			return windows;
		if (os.contains("linux"))
			return linux;
		if (os.contains("mac"))
			return mac;
		return other;
	}
}
