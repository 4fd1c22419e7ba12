/*
 * startLogging finds -log and its path among other arguments and sends System.out and System.err
 * into that file. The file must then hold a start line with the canonical path and both printed
 * lines.
 */
package core.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SystemOutLoggerTest
{
	@Test
	public void logOptionWritesOutputIntoTheFile() throws Exception
	{
		File log = new File(Files.createTempDirectory("log").toFile(), "run.log");
		try
		{
			assertTrue(SystemOutLogger.startLogging(new String[] { "-x", "-log", log.getPath(), "-logignorets" }));
			System.out.println("line one");
			System.err.println("line two");
		}
		finally
		{
			// Called in finally, so logging ends even when an assertion inside the try block
			// fails.
			SystemOutLogger.stopLogging();
		}
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text, text.contains("start_logging_to: " + log.getCanonicalPath()));
		assertTrue(text, text.contains("line one" + System.lineSeparator()));
		assertTrue(text, text.contains("line two"));
	}
}
