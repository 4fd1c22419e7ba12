/*
 * Checks the project services against projects built by hand in a JUnit temporary folder.
 * project() lays out the type folders and config files, and start() replays a "-d" launch so that
 * the shared singletons take up that project. Each test then asserts one service against it.
 * answer() and find() let a test get past a modal Swing dialog: a Swing Timer polls the showing
 * windows until one holds a component of the wanted class, then stops itself and hands that
 * component over, so the blocking call that opened the dialog can return. The singletons outlive
 * each test, so every test calls start() first to make its own project current.
 */
package selrotia;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.File_Util;
import core.util.TsProperties;

public class ProjectServicesTest
{
	/**
	 * JUnit gives each test a fresh root and deletes it afterwards, so names such as "P1" can be
	 * reused from test to test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A project by hand: type folders and cfg/project.properties with the given lines. */
	private File project(String name, String... props) throws Exception
	{
		// newFolder fails on a name that already exists in this test's root, so one test cannot
		// build two projects with the same name.
		File dir = tmp.newFolder(name);
		// "PROZESSE/a" is nested so that process files such as PROZESSE/a/b.eyt have a parent
		// folder. mkdirs also creates the intermediate folders.
		for (String sub : new String[] {"PROZESSE/a", "PROZESSKETTEN", "TEXTE", "cfg"})
		{
			new File(dir, sub).mkdirs();
		}
		// Each given line becomes one line of the properties file. Called with no lines, it writes
		// an empty file.
		Files.write(new File(dir, "cfg/project.properties").toPath(), Arrays.asList(props));
		// The list is tab-separated: R1 fills the ref, text and short-text columns, while R2 has
		// only its id. The id-list test relies on both rows.
		Files.write(new File(dir, "cfg/GRAPH.PROZESSOWNER.ini").toPath(), Arrays.asList("R1\tref1\tText eins\tKurz eins", "R2"));
		return dir;
	}

	/** The start with "-d <dir>": the project settings are read, the listeners told. */
	private static String start(File dir)
	{
		SelroTiaArgs.Instance().setMainArgs(new String[] {"-d", dir.getPath()});
		GlobalProjectSettings.getInstance();
		SelroTiaProps.Instance().setProjectDir(null);
		SelroTiaProps.Instance().init();
		// The listeners registered with ProjectChangeMgr are told here, the same way a project
		// chosen in the chooser tells them.
		ProjectChangeMgr.Instance().notifyProjectChanged();
		// The tests compare this canonical path with getProjectDir() and build sub-paths from it
		// with '/', so they expect forward slashes.
		return File_Util.Instance().toCanonicalPath(dir, false, 0);
	}

	/** Hands the first shown component of the kind to the action, on the event thread. */
	private static <T> void answer(Class<T> kind, Consumer<T> action)
	{
		// The timer repeats every 100 ms and fires on the event thread. The listener is added
		// after construction so the lambda can refer to the timer itself.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				// Only showing windows are searched, so a hidden dialog left over from an earlier
				// step is not matched.
				T found = w.isShowing() ? find(w, kind) : null;
				// Checking isRunning() and stopping the timer before accept() means the action
				// runs once, even when two windows match in the same tick.
				if (found != null && timer.isRunning())
				{
					timer.stop();
					action.accept(found);
				}
			}
		});
		// start() returns at once. The caller then makes the blocking call, and the modal dialog's
		// own event loop keeps the timer's ticks coming.
		timer.start();
	}

	/**
	 * Searches depth first: it returns c itself if c is of the kind, otherwise the first match
	 * among its children in their order. A non-container has no children, and the result is null
	 * when nothing matches.
	 */
	public static <T> T find(Component c, Class<T> kind)
	{
		if (kind.isInstance(c))
		{
			return kind.cast(c);
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
		{
			T found = find(child, kind);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	@Test
	public void startWithDirMakesTheProjectCurrentAndReadsItsProperties() throws Exception
	{
		String dir = start(project("P1", "FILE_EDITOR_INFO=T", "PM_EXTENSION=1"));

		assertEquals(dir, SelroTiaProps.Instance().getProjectDir());
		assertEquals(dir + "/cfg", SelroTiaProps.Instance().getProjectCfgDir());
		// The value "T" of FILE_EDITOR_INFO is expected to read as true.
		assertTrue(SelroTiaProps.Instance().getBoolProperty("PROJECTPROPS", "FILE_EDITOR_INFO", false));
		// PM_EXTENSION is a static field, so it keeps the value read here until another project is
		// started.
		assertEquals(1, GlobalProjectSettings.PM_EXTENSION);
	}

	@Test
	public void chosenProjectFolderFiresTheListenersAndAFolderWithoutTypeFoldersIsRefused() throws Exception
	{
		// P1 is made current first so the chooser switches from one project to another. The
		// listener is registered after start(), so start()'s own notification is not counted.
		start(project("P1"));
		File p2 = project("P2", "IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT=TXT");
		// A one-element array gives the lambda a counter it can change, since it may only capture
		// effectively final locals.
		int[] told = new int[1];
		ProjectChangeMgr.Instance().registerProjectChangeListener(() -> told[0]++);

		// The answer must be set up before chooseProjectDir, which shows a modal chooser and
		// returns only after approveSelection.
		answer(JFileChooser.class, c -> {
			c.setSelectedFile(p2);
			c.approveSelection();
		});
		assertTrue(SelroTiaUtil.Instance().chooseProjectDir(null, null, null, "ET"));
		// Exactly one notification is expected for the switch.
		assertEquals(1, told[0]);
		assertEquals(p2.getCanonicalPath().replace('\\', '/'), SelroTiaProps.Instance().getProjectDir());
		// The tooltip setting from P2's properties is expected to be visible right after the
		// switch.
		assertEquals("TXT", TooltipTypeConfig.getInstance().getType("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT"));

		// "plain" has none of the type folders, so choosing it must be refused.
		File plain = tmp.newFolder("plain");
		answer(JFileChooser.class, c -> {
			c.setSelectedFile(plain);
			c.approveSelection();
		});
		assertFalse(SelroTiaUtil.Instance().chooseProjectDir(null, null, null, "ET"));
		// The counter is still 1, so the refused folder told no listener.
		assertEquals(1, told[0]);
	}

	@Test
	public void idListsGiveTheTextsOfIdsAndAnUnknownIdKeepsItsOwnText() throws Exception
	{
		start(project("P1"));

		RefPath known = RefPath.createRefPath("R1", true, "GRAPH.PROZESSOWNER");
		assertEquals("ref1", known.ref);
		assertEquals("Text eins", known.txt);
		assertEquals("Kurz eins", known.ktxt);
		// The list can be named with or without ".ini". R2, whose row has only its id, gets the id
		// as its text.
		assertEquals("R2", RefPath.createRefPath("R2", true, "GRAPH.PROZESSOWNER.ini").txt);
		// The unknown id R9 keeps itself as its ref.
		assertEquals("R9", RefPath.createRefPath("R9", true, "GRAPH.PROZESSOWNER").ref);

		Properties graph = new Properties();
		graph.setProperty("GRAPH.PROZESSOWNER", "R1");
		graph.setProperty("GRAPH.PROZESSOWNER.ID", "1");
		ProcessOwnerResolver owner = ProcessOwnerResolver.resolve(graph, null, false, null);
		// With both flags false, R1's owner is shown by the short text from the ini row.
		assertEquals("Kurz eins", owner.toText(false, false));
		graph.setProperty("GRAPH.PROZESSOWNER", "R9");
		// An owner id missing from the list is shown as the id itself.
		assertEquals("R9", ProcessOwnerResolver.resolve(graph, null, false, null).format(false, false));
	}

	@Test
	public void editMarkerIsWrittenAndAForeignOneIsReported() throws Exception
	{
		String dir = start(project("P1", "FILE_EDITOR_INFO=T"));
		String file = dir + "/PROZESSE/a/b.eyt";

		// Checking an unmarked file succeeds and writes a marker that holds the current user name.
		assertTrue(FileEditInfo.checkEditable(null, file, false, true));
		// The marker's name is "P_" plus String.hashCode() of the relative path without type
		// folder or extension, computed here the same way.
		File marker = new File(dir, ".fileinfo/P_" + "a/b".hashCode() + ".inf");
		assertEquals(System.getProperty("user.name"), TsProperties.load2(marker.getPath()).getProperty("User", null));

		// The marker is overwritten with another user and host, so the file now counts as being
		// edited elsewhere.
		TsProperties.of("User", "anna", "Host", "pc9", "File", file).save(marker.getPath());
		String[] asked = new String[1];
		answer(JOptionPane.class, pane -> {
			// The dialog's message is an Object array. Arrays.toString joins it for the contains
			// checks.
			asked[0] = Arrays.toString((Object[]) pane.getMessage());
			// Answering No closes the pane, and checkEditable is then expected to refuse.
			pane.setValue(JOptionPane.NO_OPTION);
		});
		assertFalse(FileEditInfo.checkEditable(null, file, false, true));
		// The question names the file as "P:a/b" and the holder as host@user. The assert message
		// prints the text if the check fails.
		assertTrue(asked[0], asked[0].contains("P:a/b") && asked[0].contains("pc9@anna"));
	}

	@Test
	public void userPropertiesAreSavedAndReadBack() throws Exception
	{
		// ET_Dir's private static instance is cleared by reflection so that it is built again from
		// the changed user.home. It is cleared again in finally so later tests get one built from
		// the real home.
		Field etDir = ET_Dir.class.getDeclaredField("instance");
		etDir.setAccessible(true);
		String home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		try
		{
			etDir.set(null, null);
			String dir = start(project("P1"));
			SelroTia_UserProperties.Instance().saveSettings();
			// Saving and reading back stores the current canonical project path under
			// LastProjectPath.
			assertEquals(dir, SelroTia_UserProperties.Instance().loadProperties().getProperty("LastProjectPath", null));
		}
		finally
		{
			System.setProperty("user.home", home);
			etDir.set(null, null);
		}
	}

	@Test
	public void typeCodesAndPathsFollowTheProjectFolders() throws Exception
	{
		String dir = start(project("P1"));
		SelroTiaUtil u = SelroTiaUtil.Instance();

		// The type codes are 200 for PROZESSE, 100 for PROZESSKETTEN, 500 for PROZESSMODELLE and
		// 300 for TEXTE. A file in no type folder gives -1. Detection also works on relative paths
		// and on paths outside the project.
		assertEquals(200, SelroTiaUtil.detectTypeFromPath(dir + "/PROZESSE/a/b.eyt"));
		assertEquals(100, SelroTiaUtil.detectTypeFromPath("PROZESSKETTEN/k"));
		assertEquals(500, SelroTiaUtil.detectTypeFromPath("/other/x/PROZESSMODELLE/m.eyt"));
		assertEquals(-1, SelroTiaUtil.detectTypeFromPath(dir + "/cfg/project.properties"));
		// The type folder and ".eyt" are stripped. A path outside the project gives the default
		// passed in, here "x".
		assertEquals("a/b", SelroTiaUtil.toRelativePath(dir + "/PROZESSE/a/b.eyt", 200, true, null));
		assertEquals("x", SelroTiaUtil.toRelativePath("/other/PROZESSE/b.eyt", 200, true, "x"));
		// The type folder itself becomes ".".
		assertEquals(".", SelroTiaUtil.convertAbsPathToRelativePath(dir + "/TEXTE", 300, null));
		assertEquals(dir + "/TEXTE/t.eyt", SelroTiaUtil.convertRelativePathToAbsPath("t.eyt", 300, null));
		// Unlike toRelativePath, this keeps the type folder and drops only the extension.
		assertEquals("PROZESSE/a/b", u.getRelativePath(dir + "/PROZESSE/a/b.eyt", null));
		// The project folder is the part before a type folder, even for a path outside the current
		// project. Without any type folder the result is null.
		assertEquals("/x/P1", u.resolveProjectDir("/x/P1/PROZESSE/a/b.eyt", null));
		assertNull(u.resolveProjectDir("/x/P1/b.eyt", null));
		assertEquals("PROZESSE/", SelroTiaUtil.getTypePrefix(SelroTiaUtil.convertTypeToTypeStr(200, null), null));

		// The "PK:" prefix gives 100 over the 200 passed in, and "P:" gives 200. Text with no
		// prefix gives the -1 passed here.
		assertEquals(100, u.detectTypeFromVProzessText("PK:k1", 200));
		assertEquals(200, u.detectTypeFromVProzessText("P:a/b", -1));
		assertEquals(-1, u.detectTypeFromVProzessText("a/b", -1));
		assertEquals("k1", u.stripTypeFromVProzessText("PK:k1"));
		// Unprefixed text is taken as a process under PROZESSE with the ".eyt" extension.
		assertEquals(dir + "/PROZESSE/a/b.eyt", u.getFullPathFromVProzessText("a/b"));
		// The text is split at each "|", so "||" leaves an empty entry between "P:a" and "PK:k".
		// Null gives an empty list.
		assertEquals(Arrays.asList("P:a", "", "PK:k"), u.convertFromPropertyString("P:a||PK:k"));
		assertTrue(u.convertFromPropertyString(null).isEmpty());
		// Position 1 of "01" counts as a text id. Position 2 lies past the string's two characters
		// and does not.
		assertTrue(new IdProperty_Array("01").isTextIdAt(1));
		assertFalse(new IdProperty_Array("01").isTextIdAt(2));
		// The temporary root, which contains the project, lies outside it. The project folder
		// itself does not.
		assertTrue(u.isOutsideProject(tmp.getRoot().getPath()));
		assertFalse(u.isOutsideProject(dir));
	}
}
