package selrotia.jco;

import java.io.File;

import selrotia.SelroTiaProps;

/**
 * The edition of this build, as SelroTia_Version_Mgr reads it: 1 editor, 2 read-only, 4 viewer,
 * and whether it runs as the database version. This build is the editor; read-only and viewer
 * runs come from the -ro and -pko switches.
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

	/**
	 * The database version: the project has a cfg/DB.ini.
	 */
	public static boolean getEtDbVers()
	{
		return new File(SelroTiaProps.Instance().getProjectDir(), "cfg/DB.ini").isFile();
	}
}
