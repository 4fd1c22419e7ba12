/*
 * Fills the inherited kennzahlen list from one SQL query. The JDBC driver, URL, credentials and
 * query text (keza.update.db.sql1) come from the TsProperties passed in. Connecting and querying
 * are separate phases: the query runs only if both a Connection and a Statement were created, and
 * the finally block closes both afterwards. Failures are printed, never thrown.
 */
package selrotia.kennzahl.kennzahlio.updatedb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.kennzahl.kennzahlio.Abstract_Read;
import selrotia.kennzahl.kennzahlio.Kennzahl;

public class ReadKezaFromDb extends Abstract_Read {

	@Override
	public void read(TsProperties props) {
		if (props == null) return;
		Connection dbConnection = null;
		Statement stmt = null;
		try {
			String driver = props.getProperty("keza.update.db.driver","");
			String url = props.getProperty("keza.update.db.url","");
			String user = props.getProperty("keza.update.db.user","");
			String pass = props.getProperty("keza.update.db.pass","");

			// Loads the driver class by name before DriverManager is asked for a connection. Any
			// failure here leaves stmt null, so the query phase is skipped.
			Class.forName(driver);
			dbConnection = DriverManager.getConnection(url, user, pass);
			stmt = dbConnection.createStatement();
		} catch (Exception e) {
			System.out.println("Connection_failed: "+e);
			if (dbConnection != null) try { dbConnection.close(); } catch (SQLException e2) { }
		}
		if (dbConnection != null && stmt != null) {
			try {
				String sql1 = props.getProperty("keza.update.db.sql1","");
				System.out.println("keza.update.db.sql1: <"+sql1+">");
				ResultSet rs1 = stmt.executeQuery( sql1 );
				while ( rs1.next() ) {
					// The result set must supply columns NAME and VALUE. A SQL NULL value reads as
					// 0.0 through getDouble, and rows with an empty name are skipped.
					String name = StringUtil.toString(rs1.getString("NAME"), true, "");
					double value = rs1.getDouble("VALUE");
					if (name == null || name.length() < 1) continue;
					Kennzahl k = new Kennzahl();
					k.name = name;
					k.value = value;
					System.out.println("add_Kennzahl: "+k);
					kennzahlen.add(k);
				}
				rs1.close();
			} catch (SQLException e) {
				System.out.println("Statement_failed: keza.update.db.sql1: "+e);
			} finally {
				try { stmt.close(); } catch (SQLException e) { }
				try { dbConnection.close(); } catch (SQLException e) { }
			}
		}
	}

	public static void main(String[] args) {
		System.out.println("ReadKezaFromDb");
		ReadKezaFromDb r = new ReadKezaFromDb();
		r.read(null);
		List<Kennzahl> keza = r.kennzahlen;
		int sze = keza != null ? keza.size() : 0;
		for (int i=0; i<sze; i++) System.out.println(keza.get(i));
		System.out.println("Keza_DbUpdater.main() done.");
	}
}
