/*
 * Builds a project on disk with an ignore list, makes it the current project, and checks the
 * explorer tree and listings of FileTreeWalker. It checks which type folders and files appear and
 * in what order, what is listed flat or recursively, and which directories are found. It also
 * checks how configure and selectStartDirectory narrow the tree to one folder and select it.
 */
package selrotia.filetreewalk;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.explore.ExploreNode;

public class FileTreeWalkerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates any missing parent folders and writes one line, so every given path exists as a
	 * non-empty file.
	 */
	private File file(File dir, String path) throws Exception
	{
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList("x"));
		return f;
	}

	/** A project by hand; "old" folders are on its ignore list. */
	private File project() throws Exception
	{
		// Made canonical, so that expected File values built from dir compare equal to the paths
		// the walker reports.
		File dir = tmp.newFolder("P1").getCanonicalFile();
		file(dir, "cfg/project.properties");
		// Replaces the placeholder line written just before with the ignore list, which names the
		// "old" folders.
		Files.write(new File(dir, "cfg/project.properties").toPath(), Arrays.asList("DIRECTORY.IGNORE.LIST=old"));
		for (String path : new String[] {"PROZESSE/b.eyt", "PROZESSE/a.eyt", "PROZESSE/sub/c.eyt", "PROZESSE/old/d.eyt",
			"PROZESSE/notes.txt", "PROZESSE/.hidden.eyt", "PROZESSKETTEN/k.eyt", "DOKUMENT/x.eyt"})
		{
			file(dir, path);
		}
		// The settings are pointed at the new project and reloaded before the change notification,
		// so walkers created afterwards see this project.
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		SelroTiaProps.Instance().init();
		ProjectChangeMgr.Instance().notifyProjectChanged();
		return dir;
	}

	/**
	 * Expands row by row while getRowCount grows, so nested levels open too. Each row is written
	 * as its depth below the root's children (path count minus two) followed by the node text,
	 * e.g. 1sub for PROZESSE/sub.
	 */
	private static String rows(JTree tree)
	{
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			tree.expandRow(i);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			sb.append(tree.getPathForRow(i).getPathCount() - 2).append(tree.getPathForRow(i).getLastPathComponent()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void treeShowsTypeFoldersAndEytFilesWithoutIgnoredOnes() throws Exception
	{
		File dir = project();
		FileTreeWalker walker = new FileTreeWalker("test");

		// DOKUMENT, the ignored old folder, notes.txt and .hidden.eyt are absent. The sub folder
		// comes before the files, and the files appear sorted as a, b although b was created
		// first.
		assertEquals("0PROZESSKETTEN 1k 0PROZESSE 1sub 2c 1a 1b", rows(walker.getTree()));

		ExploreNode sub = FileTreeWalker.findNode("PROZESSE", new File(dir, "PROZESSE/sub").getPath());
		assertEquals(Arrays.asList(new File(dir, "PROZESSE/sub/c.eyt")), walker.listFiles("PROZESSE", sub));
		// With true the listing reaches into sub and finds a.eyt, b.eyt and c.eyt; without it only
		// the two files directly in PROZESSE are returned.
		List<File> all = walker.listFiles("PROZESSE", null, true);
		assertEquals(3, all.size());
		assertTrue(all.contains(new File(dir, "PROZESSE/sub/c.eyt")));
		assertEquals(2, walker.listFiles("PROZESSE", null).size());
		assertEquals(Arrays.asList(new File(dir, "PROZESSE"), new File(dir, "PROZESSE/sub")), walker.getDirectories("PROZESSE", null, true));
	}

	@Test
	public void configureLimitsTheTypeFoldersAndSelectsTheStartFolder() throws Exception
	{
		project();
		FileTreeWalker walker = new FileTreeWalker("wizard");
		walker.configure(true, false, false, false, false);
		walker.selectStartDirectory("PROZESSKETTEN");

		// After configure, only PROZESSKETTEN and its file remain, and the start folder is the
		// selected entry.
		assertEquals("0PROZESSKETTEN 1k", rows(walker.getTree()));
		assertEquals("PROZESSKETTEN", walker.getSelectedEntry().getFile().getName());
	}
}
