package selrotia.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the database ids of texts: the Statement of section [AUDIT.IDS] of the connection's
 * DB.ini, with one parameter (?) for the text, gives the id in its first column.
 */
public final class DbIdQueryService
{
	private static DbIdQueryService instance;

	public static synchronized DbIdQueryService getInstance()
	{
		if (instance == null)
		{
			instance = new DbIdQueryService();
		}
		return instance;
	}

	private DbIdQueryService()
	{
	}

	/**
	 * The ids of the texts that have one, in the texts' order; null without a connection or
	 * statement, on an error, or when stop[0] was set meanwhile.
	 */
	public ArrayList queryIds(SelroTia_DB_Connect db, List texts, boolean[] stop)
	{
		if (db == null || db.getConnection() == null || db.dbIni == null)
		{
			return null;
		}
		String sql = db.dbIni.getString("AUDIT.IDS", "Statement", "");
		if (sql.length() < 1)
		{
			return null;
		}
		ArrayList<String> ids = new ArrayList<String>();
		try (PreparedStatement stmt = db.getConnection().prepareStatement(sql))
		{
			for (Object text : texts)
			{
				if (stop != null && stop[0])
				{
					return null;
				}
				stmt.setString(1, String.valueOf(text));
				try (ResultSet rs = stmt.executeQuery())
				{
					if (rs.next() && rs.getString(1) != null)
					{
						ids.add(rs.getString(1));
					}
				}
			}
		}
		catch (Exception e)
		{
			DbLog.getInstance().log("AUDIT.IDS: " + e);
			return null;
		}
		return ids;
	}
}
