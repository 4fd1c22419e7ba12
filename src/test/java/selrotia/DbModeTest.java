/*
 * Runs the main window against a live PostgreSQL database. start() fills four tables, writes a
 * project whose DB.ini and project.properties point at them, and starts the application once for
 * all tests. The tests run in name order and build on each other: a logs in, which b needs for the
 * import, and f leaves a wrong password in DB.ini that g overwrites. Swing timers that poll the
 * open windows answer the dialogs, because the calls that open them block until the dialogs close.
 */
package selrotia;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import selrotia.diag.catedittable.CatalogPanel;
import selrotia.diag.graphedit.GraphEditor;
import selrotia.kennzahl.KennzahlMgr;
import selrotia.kennzahl.Trend;
import selrotia.lastmodified.LastModifiedChecker;

/**
 * The database jobs against a local PostgreSQL database (README, "Database"): the settings
 * SELROTIA_TEST_DB_URL, SELROTIA_TEST_DB_USER and SELROTIA_TEST_DB_PASSWORD, by default the
 * database and role selrotia_test on localhost that .ci/run makes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DbModeTest
{
	/**
	 * Each setting is read from the environment when it is set there, so sql() and the written ini
	 * files reach the same database.
	 */
	static final String URL = System.getenv().getOrDefault("SELROTIA_TEST_DB_URL", "jdbc:postgresql://localhost:5432/selrotia_test");
	static final String USER = System.getenv().getOrDefault("SELROTIA_TEST_DB_USER", "selrotia_test");
	static final String PASSWORD = System.getenv().getOrDefault("SELROTIA_TEST_DB_PASSWORD", "selrotia_test");

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Canonical, so that paths built from it match the paths the application reports; dir and mf
	 * are set once in start() and shared by every test.
	 */
	private static File dir;
	private static Main_Frame mf;

	/**
	 * Opens a new connection for each call and runs the whole string in one execute, so several
	 * statements joined by semicolons go through together.
	 */
	private static void sql(String statements) throws Exception
	{
		try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement())
		{
			s.execute(statements);
		}
	}

	private static void write(String path, String... lines) throws Exception
	{
		Files.write(new File(dir, path).toPath(), Arrays.asList(lines));
	}

	private static void writeDbIni(String autoLogin, String password) throws Exception
	{
		// Test c expects the audit statement's ? to turn N1 and N2 into AF-101 and AF-202. Test d
		// expects the report statement's ${TYPE} and ${RELPATH} to select the row of
		// PROZESSE/a.eyt, and FailText to come back when no row matches.
		write("cfg/DB.ini", "[CONNECTION]", "DBTYPE=PostgreSQL", "DisplayText=Test-DB", "URL=" + URL, "USER=" + USER,
			"PASSWORD=" + password, "AUTOLOGIN=" + autoLogin, "[IMPORT.PROZESSOWNER]",
			"Statement=SELECT id, ref, txt, ktxt FROM t21_owner ORDER BY id", "File=GRAPH.PROZESSOWNER.ini", "[AUDIT.IDS]",
			"Statement=SELECT id FROM t21_audit WHERE norm = ?", "[REPORT.ADDLASTMODIFIEDFILEDATE]",
			"Statement=SELECT who, to_char(day, 'DD.MM.YYYY') FROM t21_doc WHERE type = '${TYPE}' AND relpath = '${RELPATH}'",
			"FailText=unbekannt");
	}

	@BeforeClass
	public static void start() throws Exception
	{
		// The table is dropped first so that a rerun starts from the same rows. The owners are
		// inserted out of id order, so the import's ORDER BY id shows in the list as PO1 before
		// PO2.
		sql("DROP TABLE IF EXISTS t21_owner, t21_audit, t21_keza, t21_doc;"
			+ "CREATE TABLE t21_owner (id text, ref text, txt text, ktxt text);"
			+ "INSERT INTO t21_owner VALUES ('PO2', 'r2', 'Lagerleitung', 'LG'), ('PO1', 'r1', 'Einkaufsleitung', 'EK');"
			+ "CREATE TABLE t21_audit (id text, norm text);"
			+ "INSERT INTO t21_audit VALUES ('AF-101', 'N1'), ('AF-202', 'N2');"
			+ "CREATE TABLE t21_keza (name text, value numeric);"
			+ "INSERT INTO t21_keza VALUES ('K1', 9.5);"
			+ "CREATE TABLE t21_doc (type text, relpath text, who text, day date);"
			+ "INSERT INTO t21_doc VALUES ('P', 'a.eyt', 'Anna Berg', '2024-05-17');");
		dir = tmp.newFolder("P").getCanonicalFile();
		for (String sub : new String[] {"PROZESSE", "PROZESSKETTEN", "cfg"})
		{
			new File(dir, sub).mkdirs();
		}
		writeDbIni("T", PASSWORD);
		// The keza.update.db keys give the key-figure reader its own connection and query, and the
		// last entry refers the report setting to the DB.ini section.
		write("cfg/project.properties", "keza.update.db.driver=org.postgresql.Driver", "keza.update.db.url=" + URL,
			"keza.update.db.user=" + USER, "keza.update.db.pass=" + PASSWORD,
			"keza.update.db.sql1=SELECT name, value FROM t21_keza",
			"REPORT.ADDLASTMODIFIEDFILEDATE.DB=->DB.ini:REPORT.ADDLASTMODIFIEDFILEDATE");
		// A tab-separated header and one goal Z1 with key figure K1 and target 12.5; test e reads
		// K1 from the database.
		write("cfg/GRAPH.ZIEL.ini", "ZIEL.ID\tZIEL.KTXT\tZIEL.TXT\tKEZA.ID\tKEZA.KTXT\tKEZA.TXT\tKEZA.SOLL", "Z1\tLiefertreue\t\tK1\tQuote\t\t12.5");
		String[] args = {"-d", dir.getPath()};
		SelroTiaArgs.Instance().setMainArgs(args);
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		SelroTiaProps.Instance().init();
		Main_Frame.run1(args);
		mf = Main_Frame.mainFrame;
		SwingUtilities.invokeAndWait(() -> mf.getFrame().setVisible(true));
	}

	/** Runs the login as the start does; a dialog is answered with the password. */
	private static void login(String password) throws Exception
	{
		// Every 100 ms on the event thread, it looks for a showing window with a password field,
		// types the password, closes the pane with OK and stops itself.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				JPasswordField field = w.isShowing() ? find(w, JPasswordField.class, null) : null;
				if (field != null)
				{
					timer.stop();
					field.setText(password);
					find(w, JOptionPane.class, null).setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		timer.start();
		// The login runs on its own thread because its dialog is modal. The wait is capped at 30
		// seconds, and the timer is then stopped so that it cannot answer a later dialog.
		Thread t = new Thread(new DbLoginTask(mf, mf.getFrame()));
		t.start();
		t.join(30000);
		timer.stop();
		assertFalse("login still running", t.isAlive());
	}

	/**
	 * Depth-first search that returns the first match in pre-order, or null. A non-null text is
	 * compared with the action command through a cast to AbstractButton, so text may only be given
	 * for button types.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Component c, Class<T> type, String text)
	{
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getActionCommand())))
		{
			return (T) c;
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
		{
			T found = find(child, type, text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	@Test
	public void a_autoLoginConnectsWithTheIniUserAndKeepsEditing() throws Exception
	{
		// With AUTOLOGIN=T no password dialog is expected.
		login(null);
		assertNotNull(mf.getDbConnect().getConnection());
		assertFalse(SelroTia_Version_Mgr.Instance().isReadOnly());
		assertTrue(mf.getMainMenuBar().getItem("Datenbank_Import").isEnabled());
	}

	@Test
	public void b_dbImportWritesTheStatementsRowsIntoTheIdList() throws Exception
	{
		File list = new File(dir, "cfg/GRAPH.PROZESSOWNER.ini");
		SwingUtilities.invokeAndWait(() -> mf.handleAction("PROJEKT.DB_IMPORT", null));
		// The import shows a progress dialog; this waits up to 200 × 100 ms for it to close before
		// the file is read.
		for (int i = 0; i < 200 && mf.progressDialog.isVisible(); i++)
		{
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList("PO1\tr1\tEinkaufsleitung\tEK", "PO2\tr2\tLagerleitung\tLG"), Files.readAllLines(list.toPath()));
		assertEquals("Einkaufsleitung", IdProperty_Mgr.Instance().getDisplayTextForID("TXT", false, "GRAPH.PROZESSOWNER", "PO1"));
	}

	@Test
	public void c_auditUpdateAppendsTheIdsOfTheNormTexts() throws Exception
	{
		Properties props = new Properties();
		// Two norm entries with a free text between them, flagged 1, 0, 1; the single audit entry
		// is flagged 0.
		props.setProperty("GRAPH.NORM", "N1|Freitext|N2");
		props.setProperty("GRAPH.NORM.ID", "101");
		props.setProperty("GRAPH.AUDIT", "Frage A");
		props.setProperty("GRAPH.AUDIT.ID", "0");
		CatalogPanel[] panel = new CatalogPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame();
			f.add(new GraphEditor(null, props, false, false));
			f.pack();
			f.setVisible(true);
			panel[0] = find(f, CatalogPanel.class, null);
			int tab = 0;
			while (!"GRAPH.AUDIT".equals(panel[0].getKeyAt(tab)))
			{
				tab++;
			}
			panel[0].setSelectedIndex(tab);
			Rectangle r = panel[0].getBoundsAt(tab);
			// The right-click is placed two pixels inside the audit tab's header, found by key and
			// not by position, and opens that tab's context menu.
			panel[0].dispatchEvent(new MouseEvent(panel[0], MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		// The timer is armed before the click because the item's handler shows a confirmation that
		// blocks inside invokeAndWait. The timer then fires from that dialog's event loop.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog && find(w, JOptionPane.class, null) != null)
				{
					timer.stop();
					find(w, JOptionPane.class, null).setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		timer.start();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
			{
				JMenuItem item = find(w, JMenuItem.class, "Auditfragen_aktualisieren...");
				if (item != null && item.isShowing())
				{
					item.doClick();
				}
			}
		});
		Properties out = panel[0].exportData();
		// Each flagged norm adds its looked-up id and the free text adds none. Each new entry gets
		// flag 1, so the flags 0 become 011.
		assertEquals("Frage A|AF-101|AF-202", out.getProperty("GRAPH.AUDIT"));
		assertEquals("011", out.getProperty("GRAPH.AUDIT.ID"));
	}

	@Test
	public void d_lastModifiedTextIsTheStatementsFirstRow() throws Exception
	{
		// a.eyt has a row, so its text is the author and the formatted day joined by a space;
		// b.eyt has no row and gives the FailText.
		LastModifiedChecker.getInstance().projectChanged();
		assertEquals("Anna Berg 17.05.2024", LastModifiedChecker.getInstance().getLastModifiedText(dir + "/PROZESSE/a.eyt"));
		assertEquals("unbekannt", LastModifiedChecker.getInstance().getLastModifiedText(dir + "/PROZESSE/b.eyt"));
	}

	@Test
	public void e_keyFiguresAreReadFromTheDatabaseWithTheirTrend() throws Exception
	{
		KennzahlMgr mgr = KennzahlMgr.getInstance();
		assertEquals(9.5, mgr.getKennzahl("K1").getCurIst(), 0);
		// After the row changes and a project change is announced, the manager reads again; the
		// rise from 9.5 to 11 should count as an upward trend.
		sql("UPDATE t21_keza SET value = 11");
		mgr.projectChanged();
		assertEquals(11, mgr.getKennzahl("K1").getCurIst(), 0);
		assertEquals(Trend.UP, mgr.getKennzahl("K1").getTrend());
	}

	@Test
	public void f_dbccSaysWhetherTheIniConnects() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// The check prints to System.out, which is swapped for a buffer and restored in finally.
		// The second run reads DB.ini rewritten with a wrong password, so both messages must
		// appear.
		System.setOut(new PrintStream(text, true));
		try
		{
			DB_ConnectionCheck.main(new String[] {"-dbcc"});
			writeDbIni("T", "wrong");
			DB_ConnectionCheck.main(new String[] {"-dbcc"});
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(text.toString(), text.toString().contains("DB.ini: connected"));
		assertTrue(text.toString(), text.toString().contains("DB.ini: connection failed"));
	}

	@Test
	public void g_aWrongPasswordSwitchesToReadOnlyAndTheRightOneBack() throws Exception
	{
		write("PROZESSE/a.eyt", "<graph author=\"anna\" version=\"1\"/>");
		SwingUtilities.invokeAndWait(() -> mf.getDesktopHost().openFile(dir + "/PROZESSE/a.eyt", null));
		Component save = find(mf.getFrame(), AbstractButton.class, "DATEI.SPEICHERN");
		Component palette = (Component) SelroTiaProps.Instance().getValue("GRAPH.TOOLBAR");
		assertTrue(save.isEnabled() + " " + find(palette, JToggleButton.class, null).isEnabled(), save.isEnabled() && find(palette, JToggleButton.class, null).isEnabled());
		// AUTOLOGIN=F with no password makes login() answer the dialog. A wrong password leaves no
		// connection and switches to read-only, which disables save, the palette and the import.
		writeDbIni("F", "");
		login("wrong");
		assertNull(mf.getDbConnect());
		assertTrue(SelroTia_Version_Mgr.Instance().isReadOnly());
		assertFalse(save.isEnabled() || find(palette, JToggleButton.class, null).isEnabled());
		assertFalse(mf.getMainMenuBar().getItem("Datenbank_Import").isEnabled());
		login(PASSWORD);
		assertNotNull(mf.getDbConnect());
		assertFalse(SelroTia_Version_Mgr.Instance().isReadOnly());
	}
}
