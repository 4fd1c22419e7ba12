/*
 * Checks argument lookup on a MainArgs filled from an array: a flag's parameter is the token after
 * it, a flag at the end gives "", and an absent flag gives the default.
 */
package core.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class MainArgsTest
{
	@Test
	public void parameterLookup()
	{
		MainArgs a = new CommandArgs();
		a.setMainArgs(new String[] { "-ro", "-open", "C:/p/x.eyt", "-pko" });
		assertTrue(a.hasArg("-ro"));
		assertEquals("C:/p/x.eyt", a.getParameterForArg("-open", null));
		assertNull(a.getParameterForArg("-d", null));
		assertEquals("", a.getParameterForArg("-pko", null));
		// Setting a parameter adds the flag if it is absent and replaces the old parameter if it
		// is present.
		a.setParameterForArg("-d", "dir");
		a.setParameterForArg("-open", "y.eyt");
		assertEquals("dir", a.getParameterForArg("-d", null));
		assertEquals("y.eyt", a.getParameterForArg("-open", null));
	}
}
