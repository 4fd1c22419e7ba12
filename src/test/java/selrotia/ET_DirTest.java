/*
 * Checks that the first request for the settings folder creates a hidden folder directly under
 * user.home. A temporary folder stands in for user.home while the singleton is reset before the
 * call and again afterwards.
 */
package selrotia;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ET_DirTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void reset() throws Exception
	{
		// Clears the private static singleton by reflection, so the next Instance() builds a new
		// one from the current user.home.
		Field f = ET_Dir.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void firstStartMakesTheSettingsFolderInUserHome() throws Exception
	{
		final String home = System.getProperty("user.home");
		// user.home is restored in finally even when an assertion fails, because later tests read
		// it.
		System.setProperty("user.home", tmp.getRoot().getPath());
		try
		{
			reset();
			File dir = new File(ET_Dir.Instance().getLogIniDir());
			// a hidden folder in the user's home, made on the first start
			assertEquals(tmp.getRoot().getCanonicalFile(), dir.getParentFile());
			assertTrue(dir.getName().startsWith("."));
			assertTrue(dir.isDirectory());
		}
		finally
		{
			System.setProperty("user.home", home);
			reset();
		}
	}
}
