/*
 * Covers the web export of a sample project: local export to a folder, model and process pages
 * with their dialogs and menus, and an upload to an FTP server running inside the test. It also
 * covers settings kept for the next start, the clean-up question, the licence stop, the
 * document-root limit of the built-in web server, file collection for a single start page, and the
 * check states of the selection tree. Modal dialogs are opened on a thread of their own and hidden
 * from the event thread.
 */
package selrotia.imagemap;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.TsProperties;
import selrotia.ExportProject;
import selrotia.filetreewalk.FileTreeWalker;

public class WebExportPanelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	private File project;

	/** The settings files of the log/ini folder go to a home of their own. */
	@BeforeClass
	public static void setHome()
	{
		// Runs once for the whole class and is not reset afterwards, so every panel in these tests
		// reads and writes its settings below the temporary home.
		System.setProperty("user.home", home.getRoot().getPath());
	}

	/** Runs the opening of a modal dialog on a thread of its own until the dialog has closed again. */
	private static void openAndClose(Runnable open, Supplier<JComponent> content) throws Exception
	{
		// Polls every 50 ms until the supplied component exists and is showing. It then hides its
		// window on the event thread, which ends the modal wait so the opening call returns, and
		// waits up to 10 s for that thread.
		Thread thread = new Thread(open);
		thread.start();
		while (content.get() == null || !content.get().isShowing())
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(content.get()).setVisible(false));
		thread.join(10000);
	}

	/** The dialog's panel with the export state that doWebExport sets behind the licence check. */
	private WebExportPanel panel(boolean ftp) throws Exception
	{
		// Each call creates a fresh sample project and stores it in project, which later tests use
		// for paths.
		project = ExportProject.create(tmp.newFolder("proj"));
		new FileTreeWalker("web");
		WebExportPanel panel = new WebExportPanel();
		panel.buildLayout();
		// localPane is private, so it is read by reflection; the FTP pane is reachable directly.
		Field local = WebExportPanel.class.getDeclaredField("localPane");
		local.setAccessible(true);
		panel.exportPane = ftp ? panel.ftpPane : (ExportPane) local.get(panel);
		panel.historyPane = panel.exportPane.historyPane;
		// ExportContext.current is static: the file pane of the chosen export pane becomes the
		// context that later selection calls use.
		ExportContext.current = panel.exportPane.optionsPane.filePane;
		// Pages are written below this sub folder, which also prefixes their absolute links, e.g.
		// /site/PROZESSE/Bestellung.png.
		panel.subDir = "site";
		return panel;
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void localExportWritesThePagesOfTheCheckedFiles() throws Exception
	{
		WebExportPanel panel = panel(false);
		// Marks Lieferung with "0" in the JSON selection. The checks below expect its page to be
		// missing and Bestellung's page to be written.
		panel.exportPane.optionsPane.setFileSelection("{\"PROZESSE/Lieferung.eyt\":\"0\"}", null);
		panel.localDstDir = tmp.newFolder("www").getPath();
		new ExportTask(panel, false).run();
		File site = new File(panel.localDstDir, "site");
		String page = read(new File(site, "PROZESSE/Bestellung.html"));
		assertTrue(page, page.contains("src=\"/site/PROZESSE/Bestellung.png\"") && page.contains("<map name=\"map\">"));
		// the node Bestellen (20, 20, 100 x 40) lies at its map area below the title
		assertTrue(page, page.contains("coords=\"20,75,20,35,120,35\""));
		BufferedImage png = ImageIO.read(new File(site, "PROZESSE/Bestellung.png"));
		// At x 20, the node's left edge, the blue channel is dark; four pixels further in it is
		// light, so the node is drawn where its map area says.
		assertTrue((png.getRGB(20, 40) & 0xff) < 200 && (png.getRGB(24, 40) & 0xff) > 200);
		assertFalse(new File(site, "PROZESSE/Lieferung.html").exists());
		String index = read(new File(site, "PROZESSE/index.html"));
		assertTrue(index.contains("Bestellung.html") && !index.contains("Lieferung"));
		assertTrue(read(new File(site, "index.html")).contains("PROZESSE/index.html"));
		// The popup menu script holds the site path as a quoted string.
		assertTrue(read(new File(site, "js/popupmenu.js")).contains("\"/site\""));
		// the model's link to the unchecked process leads to the site's own not-found page
		assertTrue(read(new File(site, "PROZESSMODELLE/Modell.html")).contains("<area href=\"/site/js/PageNotFound.html\""));
		assertTrue(new File(site, "js/PageNotFound.html").isFile());
	}

	@Test
	public void modelPageHoldsItsDialogsAndTheNodesOwnMenus() throws Exception
	{
		WebExportPanel panel = panel(false);
		// Replaces the sample model with a single node that refers to process Bestellung and
		// carries a long text and an input.
		Files.write(new File(project, "PROZESSMODELLE/Modell.eyt").toPath(), ("<graph version=\"1\"><node h=\"40\" w=\"100\" x=\"20\" y=\"20\">"
				+ "<prop key=\"NODE.TEXT\">Bestellung</prop><prop key=\"NODE.LANGTEXT\">Lang Bestellung</prop>"
				+ "<prop key=\"NODE.PKOPEN\">ACTIVE=P;P=Bestellung</prop><prop key=\"NODE.INPUT\">Anfrage</prop></node></graph>").getBytes("UTF-8"));
		panel.localDstDir = tmp.newFolder("www").getPath();
		new ExportTask(panel, false).run();
		String page = read(new File(panel.localDstDir, "site/PROZESSMODELLE/Modell.html"));
		// The node's long text becomes dialog_1 with an empty bold heading.
		assertTrue(page, page.contains("displayDialog('dialog_1', 'Bestellung')") && page.contains("<div id=\"dialog_1\" class=\"dialog\"><p><b></b></p>Lang Bestellung</div>"));
		// the node's own menu lists its input, whose text opens a dialog of the page too
		assertTrue(page, page.contains("data-popupmenu=\"popupmenu1\"") && page.contains("displayDialog('dialog_2', 'Bestellung');\" target=\"_self\">Anfrage</a>"));
		assertTrue(page, page.contains("<div id=\"dialog_2\" class=\"dialog\"><p><b>NODE.INPUT.TXT</b></p><p>Anfrage</p></div>") && !page.contains("null"));
	}

	@Test
	public void processTextWithoutOwnerOpensItsDialog() throws Exception
	{
		WebExportPanel panel = panel(false);
		// A process with only GRAPH.TEXT and no owner: its page must still open that text in
		// dialog_1 with an empty heading.
		Files.write(new File(project, "PROZESSE/Bestellung.eyt").toPath(),
				"<graph version=\"1\"><prop key=\"GRAPH.TEXT\">Bestellungen annehmen</prop></graph>".getBytes("UTF-8"));
		panel.localDstDir = tmp.newFolder("www").getPath();
		new ExportTask(panel, false).run();
		String page = read(new File(panel.localDstDir, "site/PROZESSE/Bestellung.html"));
		assertTrue(page, page.contains("displayDialog('dialog_1', 'Bestellung')") && page.contains("<p><b></b></p>Bestellungen annehmen</div>"));
	}

	@Test
	public void closingTheCleanUpQueryKeepsTheTarget() throws Exception
	{
		WebExportPanel panel = panel(false);
		File target = tmp.newFolder("www");
		Files.write(new File(target, "alt.html").toPath(), "x".getBytes());
		// cleanUpTargetDir is private and shows a modal question, so it is called by reflection on
		// the opening thread of openAndClose.
		Method cleanUp = WebExportPanel.class.getDeclaredMethod("cleanUpTargetDir", String.class);
		cleanUp.setAccessible(true);
		Object[] result = new Object[1];
		openAndClose(() -> {
			try
			{
				result[0] = cleanUp.invoke(panel, target.getPath());
			}
			catch (ReflectiveOperationException ex)
			{
				throw new RuntimeException(ex);
			}
		}, () -> {
			// The question box is found among the windows owned by the shared root frame of
			// JOptionPane; its root pane is returned once it shows.
			for (Window w : JOptionPane.getRootFrame().getOwnedWindows())
				if (w.isShowing())
					return ((JDialog) w).getRootPane();
			return null;
		});
		// Closing the box without an answer yields false and leaves the old file in place.
		assertEquals(false, result[0]);
		assertTrue(new File(target, "alt.html").isFile());
	}

	@Test
	public void executeStopsAtTheLicenceCheck() throws Exception
	{
		WebExportPanel panel = panel(false);
		// The APPLY action runs on the event thread. The empty invokeAndWait that follows lets any
		// events it posted run before the checks.
		SwingUtilities.invokeAndWait(() -> panel.actionPerformed(new ActionEvent(panel.historyPane.applyButton, 0, "APPLY")));
		SwingUtilities.invokeAndWait(() -> {});
		// No export thread is started, and the history text records a false result.
		assertNull(panel.exportThread);
		assertTrue(panel.historyPane.historyPane.getText().contains("=false"));
	}

	@Test
	public void ftpExportUploadsTheSite() throws Exception
	{
		WebExportPanel panel = panel(true);
		File root = tmp.newFolder("ftp");
		// The server handles one connection and stores uploads below root; join waits until the
		// client's QUIT ends it.
		FtpServer server = new FtpServer(root);
		server.start();
		FtpUploadPanel upload = new FtpUploadPanel();
		upload.buildLayout();
		// The upload panel's connection fields are private and set by reflection. The password
		// equals the one FtpServer accepts, and the port is the server's own.
		String[][] fields = {{"serverField", "localhost"}, {"portField", "" + server.socket.getLocalPort()}, {"loginField", "web"}, {"passField", "geheim"}};
		for (String[] f : fields)
		{
			Field field = FtpUploadPanel.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			((JTextField) field.get(upload)).setText(f[1]);
		}
		// The upload panel's properties become the FTP pane's upload settings, which the FTP run
		// below (ExportTask with true) reads.
		panel.ftpPane.uploadSettings.addAll(upload.getProperties());
		new ExportTask(panel, true).run();
		server.join(10000);
		assertTrue(read(new File(root, "site/PROZESSE/Bestellung.html")).contains("usemap=\"#map\""));
		assertNotNull(ImageIO.read(new File(root, "site/PROZESSE/Bestellung.png")));
		assertTrue(new File(root, "site/index.html").isFile());
	}

	@Test
	public void ftpSettingsAreKeptForTheNextStart() throws Exception
	{
		WebExportPanel panel = panel(true);
		panel.ftpPane.uploadSettings.addAll(TsProperties.of("name", "Web", "server", "localhost"));
		panel.ftpPane.subDirField.setText("site2");
		// Showing and closing the panel stores the settings. Setting the static settingsJson to
		// null acts as a new start, so the next panel must restore the name, server and sub folder
		// from what was stored.
		openAndClose(() -> panel.show(null), () -> panel);
		Field json = WebExportPanel.class.getDeclaredField("settingsJson");
		json.setAccessible(true);
		json.set(null, null);
		WebExportPanel next = new WebExportPanel();
		next.buildLayout();
		openAndClose(() -> next.show(null), () -> next);
		assertEquals("Web", next.ftpPane.pathField.getText());
		assertEquals("localhost", next.ftpPane.uploadSettings.getProperty("server", null));
		assertEquals("site2", next.ftpPane.subDirField.getText());
	}

	@Test
	public void browserPickerOffersEveryFile() throws Exception
	{
		ImageMapBrowserPane pane = new ImageMapBrowserPane();
		// The chooser exists only after the BROWSER_PATH action, so the supplier returns null
		// until then.
		openAndClose(() -> pane.actionPerformed(new ActionEvent(pane, 0, "BROWSER_PATH")), () -> pane.browserChooser != null ? pane.browserChooser.getChooser() : null);
		// A file name without an extension is accepted.
		assertTrue(pane.browserChooser.getChooser().getFileFilter().accept(new File("firefox")));
	}

	@Test
	public void webServerServesTheDocumentRootOnly() throws Exception
	{
		File docRoot = tmp.newFolder("www");
		Files.write(new File(docRoot, "index.html").toPath(), "<p>Start</p>".getBytes());
		Files.write(new File(tmp.getRoot(), "secret.txt").toPath(), "x".getBytes());
		int port;
		// Binding port 0 yields a free port number, and the socket is closed again so the web
		// server can bind it.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		ImageMapWebServerPane pane = new ImageMapWebServerPane();
		pane.urlField.setText("http://localhost:" + port);
		pane.syncToggle.doClick();
		pane.docRootChooser.textField.setText(docRoot.getPath());
		new ServerStartListener(null, pane).actionPerformed(null);
		try
		{
			assertSame(pane.runIcon, pane.statusLabel.getIcon());
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
			assertEquals(200, c.getResponseCode());
			assertEquals("<p>Start</p>", new String(c.getInputStream().readAllBytes()));
			// A path that climbs above the document root gets 404, although secret.txt exists in
			// the parent folder.
			c = (HttpURLConnection) new URL("http://localhost:" + port + "/../secret.txt").openConnection();
			assertEquals(404, c.getResponseCode());
		}
		finally
		{
			// The stop listener runs in finally, so the server is shut down even when an assertion
			// fails.
			new ServerStopListener(null, pane).actionPerformed(null);
		}
		assertNull(ServerStartListener.server);
		assertSame(pane.stopIcon, pane.statusLabel.getIcon());
	}

	@Test
	public void singleElementModeTakesTheFilesTheStartPageRefersTo() throws Exception
	{
		panel(false);
		// Collects the files reachable from the model start page per type folder. A type folder
		// with no referenced file has no entry, as PROZESSKETTEN shows.
		Map<String, List<File>> files = ExportTask.collectReferencedFiles(project.getPath(), "PROZESSMODELLE/Modell");
		assertEquals(2, files.get("PROZESSE").size());
		assertEquals("Info.eyt", files.get("TEXTE").get(0).getName());
		assertEquals(1, files.get("PROZESSMODELLE").size());
		assertNull(files.get("PROZESSKETTEN"));
	}

	@Test
	public void selectionTreeGivesTheStateOfTheNearestNode() throws Exception
	{
		panel(false);
		ExportContext context = ExportContext.current;
		// An empty selection exports as {}.
		assertEquals("{}", context.exportSelection(null));
		// Neu.eyt is not listed, so it takes the state of its nearest listed ancestor PROZESSE.
		// Info.eyt under TEXTE has no listed ancestor and is CHECKED. A file outside the project
		// is UNKNOWN.
		context.importSelection("{\"PROZESSE\":\"0\",\"PROZESSE/Bestellung.eyt\":\"0\"}", null);
		assertEquals(CheckState.UNCHECKED, context.getCheckState(project + "/PROZESSE/Neu.eyt"));
		assertEquals(CheckState.CHECKED, context.getCheckState(project + "/TEXTE/Info.eyt"));
		assertEquals(CheckState.UNKNOWN, context.getCheckState(tmp.getRoot() + "/anderswo.eyt"));
		assertEquals(CheckState.UNCHECKED, CheckState.queryState(project + "/PROZESSE", CheckMode.DEFAULT));
		assertTrue(context.exportSelection(null).contains("\"PROZESSE\":\"0\""));
	}

	/**
	 * An FTP server for one session on loopback (the commands the upload sends), storing below root.
	 */
	static class FtpServer extends Thread
	{
		/**
		 * Listens on loopback with a backlog of one. The socket is opened when the object is
		 * created, so its port is known before start.
		 */
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final File root;

		FtpServer(File root) throws Exception
		{
			this.root = root;
		}

		@Override
		public void run()
		{
			try (Socket s = socket.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true))
			{
				// Greets first, because an FTP client waits for a 220 before it sends USER.
				out.print("220 ready\r\n");
				out.flush();
				ServerSocket data = null;
				for (String line; (line = in.readLine()) != null;)
				{
					// Splits the command from its argument at the first space, e.g. "STOR
					// site/a.html" gives STOR and site/a.html. For a bare command such as PWD the
					// argument is empty, because substring starts at min(length, cmd length + 1).
					String cmd = line.split(" ")[0];
					String arg = line.substring(Math.min(line.length(), cmd.length() + 1));
					// Any command not handled below, QUIT included, gets 200 ok.
					String reply = "200 ok";
					if (cmd.equals("USER"))
						reply = "331 password";
					else if (cmd.equals("PASS"))
						reply = arg.equals("geheim") ? "230 logged in" : "530 refused";
					else if (cmd.equals("PWD"))
						reply = "257 \"/\"";
					else if (cmd.equals("MKD"))
						reply = new File(root, arg).mkdirs() ? "257 made" : "550 exists";
					else if (cmd.equals("PASV"))
					{
						data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
						byte[] a = data.getInetAddress().getAddress();
						int p = data.getLocalPort();
						// The passive reply lists the four address bytes and then the port as high
						// and low byte. For example, port 50000 gives 195,80, since 195 * 256 + 80
						// = 50000.
						reply = "227 passive (" + (a[0] & 255) + "," + (a[1] & 255) + "," + (a[2] & 255) + "," + (a[3] & 255) + "," + (p >> 8) + "," + (p & 255) + ")";
					}
					else if (cmd.equals("STOR"))
					{
						// STOR answers 150 first, then copies the whole data connection from the
						// socket of the last PASV into root/arg, replacing any existing file, and
						// then replies 226.
						out.print("150 sending\r\n");
						out.flush();
						try (Socket d = data.accept())
						{
							Files.copy(d.getInputStream(), new File(root, arg).toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
						reply = "226 stored";
					}
					out.print(reply + "\r\n");
					out.flush();
					// QUIT ends the session after its reply; try-with-resources closes the sockets
					// and the thread ends.
					if (cmd.equals("QUIT"))
						return;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
