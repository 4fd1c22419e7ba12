/*
 * Reads USER and PASSWORD from the CONNECTION section of the project's cfg/DB.ini, hands them with
 * the ini path to SelroTia_DB_Connect.init and writes the outcome to the console and to DbLog; a
 * missing ini only prints its path.
 */
package selrotia;

import core.util.File_Util;
import core.util.TsProperties;
import ts.util.inifile.TSIniFile;

import selrotia.db.DbLog;
import selrotia.db.SelroTia_DB_Connect;

/**
 * Switch -dbcc: connects to the project's database with the user and password of its DB.ini and
 * prints (and logs) whether that worked.
 */
public final class DB_ConnectionCheck
{
	private DB_ConnectionCheck()
	{
	}

	public static void main(String[] args)
	{
		String iniPath = SelroTiaProps.Instance().getProjectDir() + "/cfg/DB.ini";
		if (!File_Util.Instance().isFile(iniPath))
		{
			System.out.println("DB_ConnectionCheck: not found: " + iniPath);
			return;
		}
		TSIniFile ini = new TSIniFile(iniPath);
		ini.load(true, 0);
		TsProperties properties = new TsProperties();
		properties.putString("INIFILE", iniPath);
		properties.putBoolean("USELOGINDIALOG", false);
		// A missing key gives "" rather than null, here and for the password.
		properties.putString("USER", ini.getString("CONNECTION", "USER", ""));
		properties.putString("PASSWORD", ini.getString("CONNECTION", "PASSWORD", ""));
		// A negative init result counts as failed, zero or above as connected.
		int n = new SelroTia_DB_Connect().init(properties);
		String result = "DB_ConnectionCheck: " + iniPath + ": " + (n < 0 ? "connection failed" : "connected");
		System.out.println(result);
		DbLog.getInstance().log(result);
	}
}
