package core.util;

import java.awt.Desktop;
import java.io.File;

/**
 * Opens files with the program the operating system associates with them (java.awt.Desktop; where
 * that is not available, "explorer" on Windows and "xdg-open" elsewhere).
 */
public final class FileCleanup
{

	private FileCleanup()
	{
	}

	public static OsType getOsType()
	{
		return OsType.current();
	}

	public static boolean open(File file)
	{
		return run(file);
	}

	public static boolean openFile(File file)
	{
		return run(file);
	}

	/**
	 * @return true when the file was handed to the system; errors are printed
	 */
	public static boolean run(File file)
	{
		if (file == null)
			return false;
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			{
				Desktop.getDesktop().open(file);
			}
			else
			{
				String cmd = getOsType() == OsType.windows ? "explorer" : "xdg-open";
				new ProcessBuilder(cmd, file.getAbsolutePath()).start();
			}
			return true;
		}
		catch (Exception e)
		{
			System.out.println("FileCleanup.run: " + file + ": " + e);
		}
		return false;
	}
}
