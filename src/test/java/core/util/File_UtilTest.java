/*
 * Exercises the path helpers of the shared File_Util instance, first on literal paths with both
 * slash kinds and then on a real temporary directory. The expected values pin down the rules: only
 * the last name segment can carry an extension, a name that starts with its only dot has none,
 * drive letters and double slashes count as absolute, and a directory test compares whole
 * segments. The last test also checks that recursive deletion can empty a directory while keeping
 * the directory itself.
 */
package core.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class File_UtilTest
{
	private final File_Util fu = File_Util.Instance();

	@Test
	public void extensionAndBaseName()
	{
		// The dot in the directory "dir.v2" must not be taken for an extension; only the last
		// segment counts.
		assertEquals("pdf", fu.getFileExtension("dir.v2/plan.pdf"));
		assertEquals("", fu.getFileExtension("dir.v2/README"));
		// ".project" begins with its only dot, so it has no extension.
		assertEquals("", fu.getFileExtension("/p/.project"));
		assertEquals("dir.v2/plan", fu.removeExtension("dir.v2/plan.pdf"));
		assertEquals("a/b.pdf", fu.replaceExtension("a/b.eyt", "pdf"));
		assertEquals("selrotia_out.jar", fu.getBaseName2("/x/lib/selrotia_out.jar"));
		// Backslash separators are split as well, and the true flag also strips the extension.
		assertEquals("selrotia_out", fu.getBaseName2("C:\\x\\lib\\selrotia_out.jar", true));
		// A trailing slash is ignored, so the last directory name comes back.
		assertEquals("Demo", fu.getBaseName2("/p/Demo/"));
		assertEquals("a/b", fu.getDirName("a/b/c.html"));
		assertEquals("", fu.getDirName("c.html"));
	}

	@Test
	public void absoluteRelativeAndUncPaths()
	{
		assertTrue(fu.isAbsolutePath("C:\\docs\\a.pdf"));
		assertTrue(fu.isAbsolutePath("//host/share/a.pdf"));
		assertFalse(fu.isAbsolutePath("docs/a.pdf"));
		assertEquals("host", fu.getUncHostname("\\\\host\\share\\a.pdf", ""));
		assertEquals("", fu.getUncHostname("/host/share", ""));
		assertTrue(fu.isValidPath("docs/a.pdf", 3));
		assertFalse(fu.isValidPath("docs/a.pdf", 4));
		assertTrue(fu.isValidPath("C:/docs/a.pdf", 4));
		assertFalse("an URL is no path", fu.isPathOfKind("http://x/a.pdf", 3));
		assertFalse(fu.isValidFileName("a/b", 0));
	}

	@Test
	public void canonicalPathsUseSlashesAndResolveAgainstBase() throws Exception
	{
		// The temporary directory is made canonical and given forward slashes so it matches the
		// form that toCanonicalPath returns.
		File dir = Files.createTempDirectory("fu").toFile().getCanonicalFile();
		String base = dir.getPath().replace('\\', '/');
		// "a/.." cancels out, so "a/../b/c.txt" resolves to base/b/c.txt.
		assertEquals(base + "/b/c.txt", fu.toCanonicalPath("a/../b/c.txt", dir, false, 0));
		assertTrue(fu.isInDirectory(base + "/b/c.txt", base));
		// base + "2" starts with the same characters but names a sibling directory, so a plain
		// string prefix test would be wrong here.
		assertFalse(fu.isInDirectory(base + "2/c.txt", base));
	}

	@Test
	public void deleteDirRecursiveEmptiesTheDirectory() throws Exception
	{
		File dir = Files.createTempDirectory("fu").toFile();
		new File(dir, "sub").mkdir();
		assertTrue(IOUtil.Instance().writeString("x", new File(dir, "sub/f.txt").getPath(), 0));
		// The flags used here must delete sub and its file but keep dir, as the next two asserts
		// show.
		assertTrue(fu.deleteDirRecursive(dir, true, false, false, 1));
		assertTrue(dir.isDirectory());
		assertEquals(0, dir.list().length);
		assertTrue("missing file counts as deleted", fu.deleteFile(new File(dir, "gone"), 0));
	}
}
