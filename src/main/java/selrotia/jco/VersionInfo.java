package selrotia.jco;

/**
 * The edition of this build, as SelroTia_Version_Mgr reads it: 1 editor, 2 read-only, 4 viewer,
 * and whether it is the database version. This build is the editor without database; read-only
 * and viewer runs come from the -ro and -pko switches.
 */
public final class VersionInfo
{
	/** Edition of this build: the editor. */
	private static final int ET_CUR_VERS = 1;

	private VersionInfo()
	{
	}

	public static int getEtCurVers()
	{
		return ET_CUR_VERS;
	}

	public static boolean getEtDbVers()
	{
		return false;
	}
}
