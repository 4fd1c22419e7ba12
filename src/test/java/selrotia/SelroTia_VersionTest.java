/*
 * Checks the version strings and the start switches by building the SelroTia_Version_Mgr singleton
 * again from fresh start arguments. startWith() sets the arguments, then clears the private static
 * "instance" by reflection, so that Instance() creates a manager that reads those arguments. After
 * each test, a start without arguments restores the default manager for later tests.
 */
package selrotia;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

public class SelroTia_VersionTest
{
	/** Starts the version manager again from the given start arguments. */
	private static SelroTia_Version_Mgr startWith(String... args) throws Exception
	{
		SelroTiaArgs.Instance().setMainArgs(args);
		Field f = SelroTia_Version_Mgr.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		return SelroTia_Version_Mgr.Instance();
	}

	/**
	 * Runs after every test so no switch such as "-ro" carries over to the next one.
	 */
	@After
	public void normalStart() throws Exception
	{
		startWith();
	}

	@Test
	public void versionSwitchesPrintTheEditorVersion() throws Exception
	{
		startWith("-version");
		// what -showversion, -version (outside a jar), -version2 and -version3 print
		assertEquals("2.1.04", SelroTia_Version.Instance().getSplashVersion());
		assertEquals("2.1.04 [27] Build38 (EDITOR)", SelroTia_Version.Instance().getVersion());
		// The same parts again, joined by underscores in place of spaces and brackets.
		assertEquals("2.1.04_27_Build38_EDITOR", SelroTia_Version.Instance().getVersion2());
		assertEquals("2_1_04_Build38", SelroTia_Version.Instance().getVersion3());
	}

	@Test
	public void roSwitchMakesTheEditorReadOnly() throws Exception
	{
		assertTrue(startWith().isEDITOR());
		assertFalse(SelroTia_Version_Mgr.Instance().isReadOnly());

		// "-ro" with a file and "-d" gives a read-only manager that is neither editor nor Pko. Its
		// open path is the file joined to the "-d" folder.
		SelroTia_Version_Mgr mgr = startWith("-ro", "x.eyt", "-d", "/tmp/proj");
		assertTrue(mgr.isReadOnly());
		assertFalse(mgr.isEDITOR());
		assertFalse(mgr.isPko());
		assertEquals("/tmp/proj/x.eyt", mgr.getOpenPath());
	}
}
