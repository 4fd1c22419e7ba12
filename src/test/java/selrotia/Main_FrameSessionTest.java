/*
 * Starts the application once, with a temporary user.home and an empty project, then checks in
 * name order what happens after the start. The tests cover the demo window's countdown, reloading
 * the unreachable-host list when the project changes, the configuration editor started as a child
 * process, and the exit removing edit markers. await() polls for a result because all of these
 * happen asynchronously.
 */
package selrotia;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import core.util.IOUtil;
import core.util.OS_Util;
import core.util.UncPathReachable;

/**
 * After the start: the demo window, the hosts declared unreachable, the config-file editor as a
 * child program, and the exit releasing the edit markers of the open files.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Main_FrameSessionTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File home;
	private static File project;
	private static File hosts;

	@BeforeClass
	public static void start() throws Exception
	{
		home = tmp.newFolder("home");
		// user.home is set before anything reads it, so the settings and the host list under
		// Documents are looked up in the temporary folder.
		System.setProperty("user.home", home.getPath());
		hosts = new File(home, "Documents/EasyTurtle/easyturtle_hosts_unreachable.txt");
		hosts.getParentFile().mkdirs();
		Files.write(hosts.toPath(), "nas01\n".getBytes());
		project = tmp.newFolder("proj").getCanonicalFile();
		for (String dir : new String[] {"PROZESSE", "TEXTE", "cfg"})
		{
			new File(project, dir).mkdirs();
		}
		Files.write(new File(project, "cfg/project.properties").toPath(), "FILE_EDITOR_INFO=T\n".getBytes());
		String[] args = {"-d", project.getPath()};
		SelroTiaArgs.Instance().setMainArgs(args);
		Main_Frame.run1(args);
	}

	/**
	 * Calls found up to 300 times, 100 ms apart (about 30 seconds), and returns the first non-null
	 * result, or null on timeout.
	 */
	private static <T> T await(Callable<T> found) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			T t = found.call();
			if (t != null)
			{
				return t;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void a_unlicensedStartShowsTheDemoWindowCountingDown() throws Exception
	{
		Main_Frame.onFrameVisible();
		Window demo = await(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof DemoVersionWindow && w.isShowing())
				{
					return w;
				}
			}
			return null;
		});
		assertNotNull(demo);
		assertFalse(SelroTiaUtil.Instance().isLicensedVersion());
		AbstractButton close = ((DemoVersionWindow) demo).getButtonPanel().getDefaultButton();
		// Returns the button text while Close is disabled, so a non-null result shows that the
		// countdown held it disabled at some poll.
		assertNotNull("the countdown holds Close", await(() -> close.isEnabled() ? null : close.getText()));
		demo.setVisible(false);
	}

	@Test
	public void b_projectSettingsLoadTheHostsDeclaredUnreachable() throws Exception
	{
		assertTrue(UncPathReachable.isUncHostnameDeclaredUnreachableHost("//nas01/docs/a.pdf"));
		assertFalse(UncPathReachable.isUncHostnameDeclaredUnreachableHost("//fs2/docs/a.pdf"));
		// After the file is rewritten, only a project switch makes the list be read again: fs2
		// becomes unreachable and nas01 no longer is.
		Files.write(hosts.toPath(), "fs2\n".getBytes());
		Main_Frame.mainFrame.gotoProject(project.getPath());
		assertTrue(UncPathReachable.isUncHostnameDeclaredUnreachableHost("//fs2/docs/a.pdf"));
		assertFalse(UncPathReachable.isUncHostnameDeclaredUnreachableHost("//nas01/docs/a.pdf"));
	}

	/** Projekt > Konfiguration: the child program finds its class and gets home and temp folder. */
	@Test
	public void c_configEditorRunsAsAChildProgram() throws Exception
	{
		File log = new File(OS_Util.Instance().getLogDir(), "cfgeditor_proc.log");
		log.delete();
		Main_Frame.mainFrame.getMainMenuBar().getItem("Konfiguration").doClick();
		String shown = await(() -> {
			String s = log.isFile() ? IOUtil.Instance().readFile(log.getPath(), null, 0) : null;
			return s != null && s.contains("PROJECTDIR") ? s : null;
		});
		// Takes the first child process, reads its command-line arguments and ends it before
		// asserting, so a failing assertion does not leave it running.
		ProcessHandle child = ProcessHandle.current().children().findFirst().get();
		List<String> args = Arrays.asList(child.info().arguments().orElse(new String[0]));
		child.destroy();
		assertNotNull(shown);
		assertTrue(shown, shown.contains("user.home=" + home.getPath()) && shown.contains("PROJECTDIR: " + project.getPath()));
		assertTrue(args.toString(), args.contains("-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir")));
	}

	@Test
	public void d_exitReleasesTheEditMarkersOfTheOpenFiles() throws Exception
	{
		Main_Frame mf = Main_Frame.mainFrame;
		File markers = new File(project, ".fileinfo");
		File p1 = new File(project, "PROZESSE/p1.eyt");
		File t1 = new File(project, "TEXTE/t1.eyt");
		Files.write(p1.toPath(), "<graph author=\"a\" version=\"1\"/>".getBytes());
		Files.write(t1.toPath(), "<text author=\"a\" version=\"1\"><content>x</content></text>".getBytes());
		SwingUtilities.invokeAndWait(() -> {
			mf.getDesktopHost().openFile(p1.getPath(), null);
			mf.getDesktopHost().openFile(t1.getPath(), null);
		});
		// Opening the two files leaves one edit marker each in .fileinfo.
		assertEquals(2, markers.list().length);

		final int[] status = {-1};
		// The security manager allows everything except exit, which it records and turns into an
		// exception, so exitApplication's System.exit does not end the test run; it is removed in
		// finally.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int code)
			{
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try
		{
			mf.exitApplication();
		}
		catch (SecurityException e)
		{
			// the exit
		}
		finally
		{
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertEquals(0, markers.list().length);
	}
}
