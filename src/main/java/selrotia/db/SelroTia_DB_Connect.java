package selrotia.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import core.util.IOUtil;
import core.util.TsProperties;
import ts.util.inifile.TSIniFile;

import selrotia.SelroTiaMsg;

/**
 * The project's database connection, through JDBC as the project's DB.ini says:
 * <pre>
 * [CONNECTION]
 * DRIVER=org.example.Driver   (optional; drivers on the class path register themselves)
 * URL=jdbc:...
 * USER=...  PASSWORD=...      (with AUTOLOGIN=T; else the login dialog asks)
 * DisplayText=...             (title of the login dialog)
 * </pre>
 * The DB import runs the Statement of each section [IMPORT...] and [TOOLTIPS...] and writes its
 * rows, one line each with the columns separated by tabs, to the section's File (relative to the
 * ini's folder, e.g. GRAPH.PROZESSOWNER.ini).
 */
public class SelroTia_DB_Connect
{
	public TSIniFile dbIni;

	private String iniDir;
	private Connection connection;

	/**
	 * Properties: INIFILE, USELOGINDIALOG, USER, PASSWORD, EXITWHENCANCELED.
	 *
	 * @return 0 when connected, -1 when the login was cancelled, -2 when the connection failed
	 */
	public int init(TsProperties properties)
	{
		String iniPath = properties.getProperty("INIFILE", "");
		dbIni = new TSIniFile(iniPath);
		dbIni.load(true, 0);
		iniDir = new File(iniPath).getAbsoluteFile().getParent();
		String user = properties.getProperty("USER", "");
		String password = properties.getProperty("PASSWORD", "");
		if (properties.getProperty("USELOGINDIALOG", false))
		{
			JTextField userField = new JTextField(dbIni.getString("CONNECTION", "USER", ""), 20);
			JPasswordField passwordField = new JPasswordField(20);
			Object[] message = {SelroTiaMsg.Instance().Get("&Benutzer"), userField, SelroTiaMsg.Instance().Get("&Passwort"), passwordField};
			int rc = JOptionPane.showConfirmDialog(null, message, dbIni.getString("CONNECTION", "DisplayText", "DB Login"), JOptionPane.OK_CANCEL_OPTION);
			if (rc != JOptionPane.OK_OPTION)
			{
				if (properties.getProperty("EXITWHENCANCELED", false))
				{
					System.exit(0);
				}
				return -1;
			}
			user = userField.getText();
			password = new String(passwordField.getPassword());
		}
		try
		{
			String driver = dbIni.getString("CONNECTION", "DRIVER", "");
			if (driver.length() > 0)
			{
				Class.forName(driver);
			}
			connection = DriverManager.getConnection(dbIni.getString("CONNECTION", "URL", ""), user, password);
			return 0;
		}
		catch (Exception e)
		{
			System.out.println("SelroTia_DB_Connect.init: " + iniPath + ": " + e);
			return -2;
		}
	}

	public String getIniDir()
	{
		return iniDir;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public Statement createStatement() throws SQLException
	{
		return connection.createStatement();
	}

	public void executeStatements(String dir, boolean[] cancel)
	{
		exportSections("IMPORT", dir, cancel);
	}

	public void storeTooltips(String dir, boolean[] cancel)
	{
		exportSections("TOOLTIPS", dir, cancel);
	}

	private void exportSections(String prefix, String dir, boolean[] cancel)
	{
		for (String name : dbIni.getSectionNames())
		{
			if (cancel != null && cancel[0])
			{
				return;
			}
			String sql = dbIni.getString(name, "Statement", "");
			String file = dbIni.getString(name, "File", "");
			if (!name.toUpperCase().startsWith(prefix) || sql.length() < 1 || file.length() < 1)
			{
				continue;
			}
			List<String> lines = new ArrayList<String>();
			try (Statement stmt = createStatement(); ResultSet rs = stmt.executeQuery(sql))
			{
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next() && !(cancel != null && cancel[0]))
				{
					StringBuilder line = new StringBuilder();
					for (int i = 1; i <= columns; i++)
					{
						Object value = rs.getObject(i);
						line.append(i > 1 ? "\t" : "").append(value != null ? value : "");
					}
					lines.add(line.toString());
				}
				if (cancel != null && cancel[0])
				{
					return;
				}
				IOUtil.Instance().writeLines(lines, new File(dir, file).getPath(), "UTF-8", false, 0);
				DbLog.getInstance().log(name + ": " + lines.size() + " rows -> " + file);
			}
			catch (Exception e)
			{
				DbLog.getInstance().log(name + ": " + e);
			}
		}
	}
}
