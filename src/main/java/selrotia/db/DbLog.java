package selrotia.db;

import java.util.Collections;
import java.util.Date;

import core.util.DateFormatUtil;
import core.util.IOUtil;

import selrotia.ET_Dir;

/**
 * The database log: one line per event, with date and time, in selrotia_db.log of the user's
 * log folder.
 */
public final class DbLog
{
	private static DbLog instance;

	public static synchronized DbLog getInstance()
	{
		if (instance == null)
		{
			instance = new DbLog();
		}
		return instance;
	}

	private DbLog()
	{
	}

	public synchronized void log(String text)
	{
		System.out.println("DbLog: " + text);
		String line = DateFormatUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date(), null, "") + " " + text;
		IOUtil.Instance().writeLines(Collections.singletonList(line), ET_Dir.Instance().getLogIniDir() + "/selrotia_db.log", "UTF-8", true, 0);
	}
}
