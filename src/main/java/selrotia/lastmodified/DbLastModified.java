/*
 * Produces a last-modified text for a file by running an SQL statement from the project's DB.ini
 * on the main frame's database connection. queryLastModified derives TYPE, RELPATH, NAME1 and
 * NAME2 from the absolute path. Those values get their single quotes doubled and are substituted
 * into the Statement pattern of section REPORT.ADDLASTMODIFIEDFILEDATE, and the first result row
 * becomes the text. When the section, statement or result is missing, the configured FailText is
 * returned instead. The single instance caches FailText, which LastModifiedChecker clears on
 * project change.
 */
package selrotia.lastmodified;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import core.util.StringUtil;
import ts.util.inifile.TSIniFile;
import ts.util.inifile.TSIniFile.Section;

import selrotia.Main_Frame;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.db.SelroTia_DB_Connect;

class DbLastModified {

	private static String sectionName = "REPORT.ADDLASTMODIFIEDFILEDATE";
	
	/**
	 * Cached FailText, where null means not yet read. It is package-private so a project change
	 * can reset it.
	 */
	String failText;
	
	private static DbLastModified instance;
	
	static DbLastModified getInstance() {
		if (instance == null) instance = new DbLastModified();
		return instance;
	}

	private DbLastModified() {	
	}	
	
	
	/**
	 * True only when PROJECTPROPS maps REPORT.ADDLASTMODIFIEDFILEDATE.DB to exactly
	 * "->DB.ini:REPORT.ADDLASTMODIFIEDFILEDATE" and the main frame holds a non-null connection.
	 */
	boolean isConfigured() {
		boolean isConfigured = false;
		String addLastModifiedDbProp = SelroTiaProps.Instance().getString("PROJECTPROPS", "REPORT.ADDLASTMODIFIEDFILEDATE.DB", null);
		if (addLastModifiedDbProp != null && addLastModifiedDbProp.equals("->DB.ini:"+sectionName)) {
			Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
			if (mainFrame != null) {
				SelroTia_DB_Connect dbConnection = mainFrame.getDbConnect();
				isConfigured = dbConnection != null && dbConnection.getConnection() != null;
			}
		}
		return isConfigured;
	}

	
	private String readFailText() {
			if (failText == null) {
				// Set to empty before reading, so a missing file or section is not retried until
				// failText is reset to null.
				failText = "";
				String configFile = SelroTiaProps.Instance().getProjectDir()+"/cfg/DB.ini";
				TSIniFile dbIni = new TSIniFile();
				boolean isread = dbIni.read(configFile, true, 0);
				if (isread) {
					Section section = dbIni.getSection(sectionName);
					failText = section != null ? section.getString("FailText","") : "";
				}
			}
			return failText;
	}	
	
	
	String queryLastModified(String absPath) {
		Map<String, String> dbProps = null;

		// Get typeStr
		int itype = SelroTiaUtil.detectTypeFromPath(absPath);
		String typeStr = SelroTiaUtil.convertTypeToTypeStr(itype, "unknown");

		// Get RelPath
		String relativePath = SelroTiaUtil.convertAbsPathToRelativePath(absPath, itype, "unknown");

		// Get Name1
		String name1 = SelroTiaUtil.Instance().getDisplayName(absPath, null, itype);
		// Missing display or short names become the literal unknown, so every placeholder has a
		// value.
		if (name1 == null || name1.length() < 1) name1 = "unknown";

		// Get Name2
		String name2 = SelroTiaUtil.Instance().getShortName(itype, absPath);
		if (name2 == null || name2.length() < 1) name2 = "unknown";

		
		// Prepare all placeholders for the SQL statement pattern
		dbProps = new HashMap<String, String>();
		dbProps.put("TYPE",typeStr);
		dbProps.put("RELPATH", relativePath);
		dbProps.put("NAME1", name1);
		dbProps.put("NAME2", name2);
		
		String lastModified = queryFromProjectDb(dbProps);
				
		return lastModified;
	}


	/**
	 * Returns null when no main frame or connection exists, unlike queryUsingSection, which falls
	 * back to FailText.
	 */
	private String queryFromProjectDb(Map<String, String> placeholders) {
		String lastModified = null;
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		if (mainFrame != null) {
			SelroTia_DB_Connect dbConnection = mainFrame.getDbConnect();
			if (dbConnection != null && dbConnection.getConnection() != null) {
				lastModified = queryUsingSection(dbConnection, placeholders);
			}
		}
		return lastModified;
	}


	
	private String queryUsingSection(
			SelroTia_DB_Connect dbConnection,
			Map<String, String> placeholders
	) {
		String failText = readFailText();
		if (dbConnection == null) return failText;
		
		TSIniFile dbIni = dbConnection.dbIni;
		if (dbIni == null) return failText;
		
		Section section = dbIni.getSection(sectionName);
		if (section == null) return failText;
		
		// The statement comes from the ini held by the connection, while FailText is read
		// separately from cfg/DB.ini in the project directory.
		String sql = section.getString("Statement",(String)null);
		if (sql == null || sql.length() < 1) return failText;
		
		String zcodeValue = executeStatement(dbConnection.getConnection(), sql, placeholders);
		if (StringUtil.length(zcodeValue, true, 0) < 1) zcodeValue = failText;
		return zcodeValue;
	}

	
	private String executeStatement(
			Connection dbConnection, 
			String sqlPattern, 
			Map<String, String> placeholders
	) {
		String lastModified = null;
		if (dbConnection == null) return lastModified;
			
		StringBuilder result = new StringBuilder();

		// Replace all placeholders in the SQL pattern
		System.out.println("SQL1: "+sqlPattern);
		// Quoting first turns a RELPATH like doc/O'Neil.txt into doc/O''Neil.txt before
		// substitution.
		String sql = StringUtil.replacePlaceholders(sqlPattern, quoteSqlValues(placeholders), "");
		System.out.println("SQL2: "+sql);

		// Execute the statement using the Connection
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(sql);
			ResultSetMetaData meta = rs.getMetaData();
			int colCount = meta.getColumnCount();
			// Only the first row is read. Its non-empty trimmed column values are joined by single
			// spaces, so columns "A1", NULL, " B2 " give "A1 B2".
			if (rs.next()) {
				int valuesFound = 0;
				for (int colIdx=0; colIdx<colCount; colIdx++) {
					String colValueStr = StringUtil.trim(StringUtil.asString(rs.getObject(colIdx+1), null));
					if (colValueStr == null || colValueStr.length()<=0) continue;
					if (valuesFound>0) result.append(" ");
					result.append(colValueStr);
					valuesFound++;
				}
			}
			stmt.close();
		} catch (Exception e) {			
			String msg = "ERROR: cfg/DB.ini: "+sectionName+": catched: "+e;
			System.out.println(msg);
		} finally {
			if (stmt != null) 	try { stmt.close(); } 	catch (SQLException e) { /* ignore */ }
			if (rs != null) 	try { rs.close(); } 	catch (SQLException e) { /* ignore */ }
		}
		// After an exception the text gathered so far is returned, possibly empty, and
		// queryUsingSection replaces an empty result with FailText.
		String resultString = result.toString();
		lastModified = resultString;
		return lastModified;
	}	

	/**
	 * Builds a new map so the caller's values are left unchanged. Null values stay null, and a
	 * null map yields an empty one.
	 */
	private static Map<String, String> quoteSqlValues(Map<String, String> placeholders) {
		Map<String, String> quoted = new HashMap<String, String>();
		if (placeholders == null) return quoted;
		for (Map.Entry<String, String> entry : placeholders.entrySet()) {
			String value = entry.getValue();
			quoted.put(entry.getKey(), value == null ? null : value.replace("'", "''"));
		}
		return quoted;
	}
	
}
