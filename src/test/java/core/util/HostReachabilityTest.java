/*
 * Checks the reachability helpers: loopback counts as reachable, and a UNC path is judged by its
 * host. A host list file loaded through HostReachability then makes UncPathReachable report the
 * listed hosts as declared unreachable.
 */
package core.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HostReachabilityTest
{
	@Test
	public void loopbackIsReachable()
	{
		assertTrue(HostReachability.isHostReachableCached("127.0.0.1", false, false));
		assertTrue(UncPathReachable.isPathReachable("\\\\127.0.0.1\\share\\a.pdf", false, false));
		// A path with no UNC host gives false instead of being checked as a local path.
		assertFalse("no UNC host, no check", UncPathReachable.isPathReachable("/tmp/a.pdf", false, false));
	}

	@Test
	public void declaredUnreachableHostsComeFromTheListFile() throws Exception
	{
		File list = File.createTempFile("hosts", ".txt");
		// The file mixes a comment line, a name padded with spaces and a blank line; the asserts
		// expect names trimmed, with comment and blank lines ignored.
		Files.write(list.toPath(), "# comment\n fileserver \n\nnas01\n".getBytes());
		assertTrue(HostReachability.loadDeclaredUnreachableHosts(list, true));
		assertTrue(UncPathReachable.isUncHostnameDeclaredUnreachableHost("\\\\fileserver\\docs\\a.pdf"));
		assertTrue(UncPathReachable.isUncHostnameDeclaredUnreachableHost("//nas01/x"));
		// Only the host part of a UNC path is matched, so a drive path that contains the same name
		// does not count.
		assertFalse(UncPathReachable.isUncHostnameDeclaredUnreachableHost("C:\\fileserver\\a.pdf"));
		assertFalse(HostReachability.isDeclaredUnreachable("# comment"));
	}
}
