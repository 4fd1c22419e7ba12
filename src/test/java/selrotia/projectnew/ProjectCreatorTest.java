package selrotia.projectnew;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaUtil;

public class ProjectCreatorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNewProjectGetsItsFolders()
	{
		ProjectCreator creator = new ProjectCreator();
		assertTrue(creator.createProject(tmp.getRoot().getPath(), "ProjektNeu", null, 0));
		File project = new File(tmp.getRoot(), "ProjektNeu");
		assertEquals(project.getPath(), creator.getProjectPath());
		for (String dir : SelroTiaUtil.projectSubDirs)
			assertTrue(dir, new File(project, dir).isDirectory());
		assertTrue(new File(project, "Symbole").isDirectory());
		assertFalse(new ProjectCreator().createProject(tmp.getRoot().getPath(), "", null, 0));
	}
}
