/*
 * Checks that LastModifiedChecker formats a file's modification time with the date pattern taken
 * from REPORT.ADDLASTMODIFIEDFILEDATE in project.properties, and that it gives an empty string for
 * a file that does not exist.
 */
package selrotia.lastmodified;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

public class LastModifiedCheckerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theLastModifiedTextIsTheFileDateInTheProjectsPattern() throws Exception
	{
		File cfg = tmp.newFolder("cfg");
		Files.write(new File(cfg, "project.properties").toPath(), "REPORT.ADDLASTMODIFIEDFILEDATE=yyyy-MM-dd HH:mm\n".getBytes("UTF-8"));
		File file = tmp.newFile("a.eyt");
		// The time is set to whole minutes, so formatting it with the minute-precision pattern
		// gives exactly the same text back.
		file.setLastModified(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 14:30").getTime());
		SelroTiaProps.Instance().setProjectDir(tmp.getRoot().getPath());
		SelroTiaProps.Instance().initProjectProps();
		// The checker is created before the project-change notice is sent, and the assertions
		// below rely on it being enabled with the project's pattern after that notice.
		LastModifiedChecker.getInstance();
		ProjectChangeMgr.Instance().notifyProjectChanged();

		assertTrue(LastModifiedChecker.getInstance().isEnabled());
		assertEquals("2024-03-05 14:30", LastModifiedChecker.getInstance().getLastModifiedText(file.getPath()));
		assertEquals("", LastModifiedChecker.getInstance().getLastModifiedText(new File(tmp.getRoot(), "b.eyt").getPath()));
	}
}
