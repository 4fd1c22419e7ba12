package core.util;

/**
 * Facts about the operating system and the running JRE.
 */
public class OS_Util
{
	private static OS_Util instance;

	public static synchronized OS_Util Instance()
	{
		if (instance == null)
			instance = new OS_Util();
		return instance;
	}

	public boolean isWindows()
	{
		return OsType.current() == OsType.windows;
	}

	public boolean isJre64bit()
	{
		String model = System.getProperty("sun.arch.data.model", "");
		if (model.length() > 0)
			return model.contains("64");
		return System.getProperty("os.arch", "").contains("64");
	}

	/**
	 * A 32-bit JRE on 64-bit Windows still reports x86 in os.arch; PROCESSOR_ARCHITEW6432 tells
	 * the real architecture there.
	 */
	public boolean isOs64bit()
	{
		if (isWindows())
		{
			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			String wow = System.getenv("PROCESSOR_ARCHITEW6432");
			return (arch != null && arch.endsWith("64")) || (wow != null && wow.endsWith("64"));
		}
		return System.getProperty("os.arch", "").contains("64");
	}

	/**
	 * The directory for the logs of helper processes: %TEMP% where it is set (Windows), else the
	 * JVM's temp directory.
	 */
	public String getLogDir()
	{
		String temp = System.getenv("TEMP");
		if (temp != null && temp.length() > 0)
			return temp;
		return System.getProperty("java.io.tmpdir", ".");
	}
}
