/*
 * Launches each command-line tool of core.util in its own JVM through run, then checks the console
 * text it prints and, for the expiration tool, the file it writes. run builds the command from the
 * running JVM's home and class path, merges the child's error output into its standard output and
 * returns that text once the process has ended. Each test starts its own processes and shares no
 * state with the others.
 */
package core.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;

/** Runs the main methods of core.util's command-line tools as a user would. */
public class CommandLineToolsTest
{
	private static String run(String... args) throws Exception
	{
		// The child uses the same Java runtime as the test, and gets the test's class path so the
		// tool classes can be found.
		String java = System.getProperty("java.home") + "/bin/java";
		String[] cmd = new String[args.length + 3];
		cmd[0] = java;
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		// The caller's arguments follow the three fixed slots, so JVM options such as -D must come
		// before the class name in args.
		System.arraycopy(args, 0, cmd, 3, args.length);
		// With stderr merged into stdout, error messages also end up in the returned text; the
		// output is read to its end before waitFor, so the child cannot block on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	@Test
	public void urlEncodeUtilEncodesAndDecodes() throws Exception
	{
		// file.encoding is set so the child's output decodes correctly as UTF-8, and trim drops
		// the line ending.
		assertEquals("a+b%2Fc%26d", run("-Dfile.encoding=UTF-8", "core.util.UrlEncodeUtil", "-enc", "-i", "a b/c&d").trim());
		assertEquals("a b/c&d", run("-Dfile.encoding=UTF-8", "core.util.UrlEncodeUtil", "-dec", "-i", "a+b%2Fc%26d").trim());
	}

	@Test
	public void expirationCalculatorWritesKeyAndDate() throws Exception
	{
		File f = File.createTempFile("expiry", ".txt");
		f.deleteOnExit();
		String out = run("core.util.ExpirationCalculator", "-days", "30", "-key", "ValidUntil", "-out", f.getPath());
		// The expected date is today plus 30 days in day.month.year form, the same text the tool
		// must print and write after the key.
		String date = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
		assertTrue(out, out.contains("expiration date: " + date));
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals("ValidUntil=" + date, lines.get(0));
	}

	@Test
	public void systemPropertiesDumpPrintsFourCategories() throws Exception
	{
		// The property starts with "os.", so it must show up in the third block; String.split
		// drops trailing empty strings, so a separator after the last block would not add a fifth
		// part.
		String[] parts = run("-Dos.coreCtest=1", "core.util.SystemPropertiesDump").split("---\n");
		assertEquals(4, parts.length);
		assertTrue(parts[0].startsWith("java."));
		assertTrue(parts[1].startsWith("sun."));
		assertTrue(parts[2].contains("os.coreCtest=1\n"));
		assertTrue(parts[3].contains("user.name="));
	}
}
