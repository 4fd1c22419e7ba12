package selrotia;

import java.io.File;

import core.util.JarUtil;
import core.util.StringUtil;

/**
 * Folders of the installed program: the bin folder is the one that holds the program's jar (the
 * class folder when run from a build).
 */
public final class ProgramDirs
{
	private static ProgramDirs instance;

	public static synchronized ProgramDirs getInstance()
	{
		if (instance == null)
		{
			instance = new ProgramDirs();
		}
		return instance;
	}

	private ProgramDirs()
	{
	}

	public String getBinDir()
	{
		String dir = JarUtil.getJarDir(ProgramDirs.class, ".");
		if (StringUtil.startsWith(dir, "ERR_", true))
		{
			dir = ".";
		}
		return new File(dir).getAbsolutePath();
	}
}
