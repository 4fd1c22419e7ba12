/*
 * acquire returns false when it gets the lock and true when it is refused. The test holds one
 * lock, expects a second lock on the same file to be refused, and after release expects the file
 * to be gone and a new lock to succeed.
 */
package core.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class SingleInstanceLockTest
{
	@Test
	public void secondLockOnSameFileIsRefusedWhileFirstIsHeld() throws Exception
	{
		File f = File.createTempFile("single", ".tmp");
		SingleInstanceLock first = new SingleInstanceLock(f, "1");
		assertFalse("first acquire succeeds (false = acquired)", first.acquire());
		assertTrue("second acquire refused", new SingleInstanceLock(f, "2").acquire());
		first.release();
		assertFalse("the lock file is deleted on release", f.exists());
		SingleInstanceLock third = new SingleInstanceLock(f, "3");
		assertFalse("free again after release", third.acquire());
		// The third lock is released too, so the test leaves no lock file behind.
		third.release();
	}
}
