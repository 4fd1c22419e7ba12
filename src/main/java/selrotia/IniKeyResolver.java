package selrotia;

import core.util.JarUtil;

/**
 * Resolves the name of a program file (the run configuration, the licence data) to its path in
 * the program folder: the folder of the program's jar, else the working directory.
 */
public final class IniKeyResolver
{
	private static IniKeyResolver instance;

	public static IniKeyResolver Instance()
	{
		if (instance == null)
		{
			instance = new IniKeyResolver();
		}
		return instance;
	}

	public static IniKeyResolver getInstance()
	{
		return Instance();
	}

	private IniKeyResolver()
	{
	}

	/**
	 * @return the path of the named file in the program folder; null for an empty name
	 */
	public String resolve(String name)
	{
		if (name == null || name.length() < 1)
		{
			return null;
		}
		final String dir = JarUtil.getJarDir(IniKeyResolver.class, System.getProperty("user.dir", "."));
		return dir + "/" + name;
	}
}
