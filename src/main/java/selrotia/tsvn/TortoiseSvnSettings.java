package selrotia.tsvn;

/**
 * Where TortoiseSVN is installed (user settings TortoiseSVN_Dir, TortoiseProc_Path).
 */
public final class TortoiseSvnSettings
{
	public static String tortoiseSvnDir;
	public static String tortoiseProcPath;
	public static String svnExecutablePath;

	private TortoiseSvnSettings()
	{
	}
}
